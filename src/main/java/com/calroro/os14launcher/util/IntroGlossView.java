/*
 * Draws a full-size gloss overlay and offers static helpers for intro images. The constructor
 * reads night mode once. onSizeChanged builds three shaders from the new size: a vertical tint, a
 * radial glow near the top leading corner and a diagonal sheen band. onDraw then fills the whole
 * view with each paint in turn. centerCrop, showBlurredImage and releaseImage handle cropping,
 * fading in and recycling ImageView bitmaps, each independent of the view instance.
 */
package com.calroro.os14launcher.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calroro.os14launcher.activity.IntroActivity;

// Full-size overlay that paints a gloss from three gradient layers.
public class IntroGlossView extends View {
    public static final int DEFAULT_VALUE;
    public final Paint baseGlossPaint = new Paint();
    public final Paint radialGlossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint sheenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once, so a view made before a night-mode change keeps the old palette until it is
     * rebuilt.
     */
    public final boolean nightMode;

    static {
        DEFAULT_VALUE = 0;
    }

    public IntroGlossView(Context context) {
        this(context, null);
    }

    public IntroGlossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Configuration cfg = context.getResources().getConfiguration();
        nightMode = (cfg.uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        setWillNotDraw(false);
        // The view only paints gradients, so accessibility services get nothing from it.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    // Centre-crop scale `source` to exactly `tw x th`.
    public static Bitmap centerCrop(Bitmap source, int tw, int th) {
        int sw = source.getWidth();
        int sh = source.getHeight();

        float scale = Math.max((float) tw / sw, (float) th / sh);
        int cw = Math.max(1, Math.min(sw, Math.round(tw / scale)));
        int ch = Math.max(1, Math.min(sh, Math.round(th / scale)));
        Matrix m = new Matrix();
        m.setScale((float) tw / cw, (float) th / ch);
        return Bitmap.createBitmap(source, (sw - cw) / 2, (sh - ch) / 2, cw, ch, m, true);
    }

    // Fades the bitmap in, optionally with a live blur; recycles it if the
    // activity is already going away.
    public static void showBlurredImage(IntroActivity activity, Bitmap bitmap, ImageView target,
                                        boolean keepLiveBlur, float liveBlurRadius) {
        // Once the activity is going away, the bitmap is recycled and never shown, so the caller
        // must not use it after this call.
        if (activity.isFinishing() || activity.isDestroyed()) {
            bitmap.recycle();
            return;
        }
        target.setImageBitmap(bitmap);
        if (keepLiveBlur) {
            // setRenderEffect exists only from API 31, so keepLiveBlur must only be true on such
            // devices.
            target.setRenderEffect(RenderEffect.createBlurEffect(
                    liveBlurRadius, liveBlurRadius, Shader.TileMode.CLAMP));
        }
        target.animate().alpha(1f).setDuration(260).start();
    }

    // Cancels pending fades, clears the image and recycles its bitmap.
    public static void releaseImage(ImageView view) {
        if (view == null) return;
        // The pending fade is cancelled first so no animation keeps running on a view whose image
        // is being removed.
        view.animate().cancel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            view.setRenderEffect(null);
        }
        Drawable drawable = view.getDrawable();
        // The drawable is detached before its bitmap is recycled so the view never draws a
        // recycled bitmap.
        view.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size leaves the previous shaders in place.
        if (w <= 0 || h <= 0) return;
        // Four stops at 0, 38%, 68% and 100% of the height; alpha is lowest at 38%, so the middle
        // band is the thinnest.
        int[] colors = nightMode
                ? new int[]{0x8c000000, 0x4d000000, 0x80000000, 0xc7000000}
                : new int[]{0xa6f4f5f8, 0x66f4f5f8, 0x9ef4f5f8, 0xdef4f5f8};
        baseGlossPaint.setShader(new LinearGradient(0f, 0f, 0f, h, colors,
                new float[]{0f, 0.38f, 0.68f, 1f}, Shader.TileMode.CLAMP));
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // The glow centre sits 10% in from the leading edge (90% for right-to-left) and 4% of the
        // height above the top. Example: w = 1000 and h = 2000 give centre (100, -80) and radius
        // 0.62 * 2000 = 1240.
        float centerX = w * (rtl ? 0.9f : 0.1f);
        radialGlossPaint.setShader(new RadialGradient(centerX, -h * 0.04f,
                Math.max(w, h) * 0.62f,
                new int[]{nightMode ? 0x2effffff : 0x4dffffff, 0x00ffffff}, null,
                Shader.TileMode.CLAMP));
        // The sheen runs from the top of the leading edge to the trailing edge at 75% height; it
        // is clear outside stops 0.24 to 0.5 and brightest at 0.36.
        float sheenStart = rtl ? w : 0f;
        float sheenEnd = rtl ? 0f : w;
        int highlight = nightMode ? 0x1affffff : 0x40ffffff;
        int shadow = nightMode ? 0x0dffffff : 0x1fffffff;
        sheenPaint.setShader(new LinearGradient(sheenStart, 0f, sheenEnd, h * 0.75f,
                new int[]{0x00ffffff, 0x00ffffff, shadow, highlight, shadow,
                        0x00ffffff, 0x00ffffff},
                new float[]{0f, 0.24f, 0.31f, 0.36f, 0.41f, 0.5f, 1f},
                Shader.TileMode.CLAMP));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Each layer covers the whole view, drawn in the order tint, glow, sheen.
        canvas.drawRect(0f, 0f, width, height, baseGlossPaint);
        canvas.drawRect(0f, 0f, width, height, radialGlossPaint);
        canvas.drawRect(0f, 0f, width, height, sheenPaint);
    }
}
