/*
 * Draws a view's background as the slice of the home wallpaper under the view's screen position,
 * scaled by the ratio of wallpaper size to root view size, then a gradient tint inside a rounded
 * clip and a border stroked after the clip is lifted. The wallpaper comes from the view's own
 * MainActivity, else from MainActivity.getInstance. A static list of weak view references lets
 * invalidateAll redraw every tracked view and drop collected ones.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Frosted-glass background: the part of the home wallpaper that lies behind the view, under a
 * top-to-bottom tint and a thin light border, clipped to a rounded rectangle. A negative corner
 * radius rounds the short side fully (a pill).
 */
public class WallpaperBackgroundDrawable extends Drawable {
    /**
     * Weak references keep tracking from holding views alive; every access is synchronized on this
     * list.
     */
    public static final ArrayList<WeakReference<View>> trackedViews = new ArrayList<>();

    public final View view;
    public float cornerRadius;
    /**
     * Both tint ends default to white at alpha 0x33, about 20%.
     */
    public int topColor = 0x33FFFFFF;
    public int bottomColor = 0x33FFFFFF;
    /**
     * Scaled by 0.6 in draw, so 0.5 gives a border at 30% of alpha.
     */
    public float borderAlpha = 0.5f;
    public float overlayAlpha = 1f;
    /** Draws the wallpaper behind the tint; off leaves only the tint and the border. */
    public boolean fillVisible = true;
    /**
     * Drawable alpha, 0..255, multiplied into the wallpaper, tint and border.
     */
    public int alpha = 255;
    public ColorFilter colorFilter;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Path clip = new Path();
    public final RectF rect = new RectF();
    /**
     * Reused buffer for getLocationOnScreen, so draw allocates no array.
     */
    public final int[] location = new int[2];
    /** Views lying over this background (set by WidgetPopupManager.setTouchExcludedViews). */
    public TouchExclusionRegion overlay;

    public WallpaperBackgroundDrawable(View view, float cornerRadius) {
        this.view = view;
        this.cornerRadius = cornerRadius;
    }

    /** Sets a new drawable of this kind as the view's background and returns it. */
    public static WallpaperBackgroundDrawable attach(View view, float cornerRadius) {
        WallpaperBackgroundDrawable drawable = new WallpaperBackgroundDrawable(view, cornerRadius);
        view.setBackground(drawable);
        return drawable;
    }

    /** Remembers the view, so invalidateAll redraws it when the wallpaper changes. */
    public static void trackView(View view) {
        // Identity comparison, so a view is tracked once however often it is passed.
        synchronized (trackedViews) {
            for (WeakReference<View> ref : trackedViews) {
                if (ref.get() == view) {
                    return;
                }
            }
            trackedViews.add(new WeakReference<>(view));
        }
    }

    public static void invalidateAll() {
        synchronized (trackedViews) {
            Iterator<WeakReference<View>> it = trackedViews.iterator();
            while (it.hasNext()) {
                View view = it.next().get();
                if (view == null) {
                    // Removed through the iterator so the loop stays valid.
                    it.remove();
                } else {
                    // postInvalidate, so this can be called off the UI thread.
                    view.postInvalidate();
                }
            }
        }
    }

    public static Activity findActivity(Context context) {
        // Unwraps context wrappers until an Activity; a chain without one ends in null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The home screen's wallpaper, or null when no home screen is open. */
    public static Bitmap getWallpaperBitmap(Context context) {
        Activity activity = findActivity(context);
        // A context of another activity falls back to the shared home instance.
        MainActivity home = activity instanceof MainActivity ? (MainActivity) activity : MainActivity.getInstance();
        return home != null ? home.getWallpaperBitmap() : null;
    }

    public void setColors(int topColor, int bottomColor) {
        this.topColor = topColor;
        this.bottomColor = bottomColor;
        invalidateSelf();
    }

    public void setBorderAlpha(float borderAlpha) {
        this.borderAlpha = borderAlpha;
        invalidateSelf();
    }

    public void setOverlayAlpha(float overlayAlpha) {
        this.overlayAlpha = overlayAlpha;
        invalidateSelf();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        this.rect.set(bounds);
        // Radius -1 on 300x80 bounds gives 40, a pill; 0 gives square corners.
        float radius = this.cornerRadius < 0 ? Math.min(bounds.width(), bounds.height()) / 2f : this.cornerRadius;
        this.clip.reset();
        this.clip.addRoundRect(this.rect, radius, radius, Path.Direction.CW);
        // The save keeps the clip off later drawing and is undone before the border.
        int save = canvas.save();
        canvas.clipPath(this.clip);
        this.paint.setColorFilter(this.colorFilter);
        this.paint.setStyle(Paint.Style.FILL);
        if (this.fillVisible) {
            Bitmap wallpaper = getWallpaperBitmap(this.view.getContext());
            if (wallpaper != null && !wallpaper.isRecycled()) {
                // The wallpaper is stretched over the screen; the slice under the view is drawn.
                this.view.getLocationOnScreen(this.location);
                View root = this.view.getRootView();
                // A 2160-wide wallpaper over a 1080-wide root gives sx 2; a view at x 100, 200
                // wide, samples 200..600. max(1, ...) avoids dividing by zero before layout.
                float sx = wallpaper.getWidth() / (float) Math.max(1, root.getWidth());
                float sy = wallpaper.getHeight() / (float) Math.max(1, root.getHeight());
                Rect src = new Rect(Math.round(this.location[0] * sx), Math.round(this.location[1] * sy),
                        Math.round((this.location[0] + bounds.width()) * sx), Math.round((this.location[1] + bounds.height()) * sy));
                // Clears the previous draw's gradient shader so the bitmap is drawn untinted.
                this.paint.setShader(null);
                this.paint.setAlpha(this.alpha);
                canvas.drawBitmap(wallpaper, src, bounds, this.paint);
            }
        }
        this.paint.setShader(new LinearGradient(0, bounds.top, 0, bounds.bottom, this.topColor, this.bottomColor, Shader.TileMode.CLAMP));
        // overlayAlpha is clamped to 0..1; 0.5 with alpha 255 gives 127.5, rounded to 128.
        this.paint.setAlpha(Math.round(this.alpha * Math.max(0f, Math.min(1f, this.overlayAlpha))));
        canvas.drawRect(bounds, this.paint);
        this.paint.setShader(null);
        // Restored first so the border stroke is not clipped.
        canvas.restoreToCount(save);
        if (this.borderAlpha > 0) {
            // density pixels make the stroke one dp wide.
            float stroke = this.view.getResources().getDisplayMetrics().density;
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(stroke);
            // setColor resets the alpha, so the next line sets it.
            this.paint.setColor(0xFFFFFFFF);
            // Alpha 255 with borderAlpha 0.5 gives 255 * 0.5 * 0.6 = 76.5, rounded to 77.
            this.paint.setAlpha(Math.round(this.alpha * Math.min(1f, this.borderAlpha) * 0.6f));
            // A half-stroke inset keeps the outer edge of the stroke on the bounds.
            this.rect.inset(stroke / 2, stroke / 2);
            canvas.drawRoundRect(this.rect, radius, radius, this.paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The tint and rounded corners leave pixels partly see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
