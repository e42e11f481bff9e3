/*
 * Draws a display-shaped preview. It shows a rounded frame sized to the real display's aspect
 * ratio, a soft accent glow around it, the bitmap held in model.refreshTask cropped to fill the
 * inner screen, and the current time and date. onDraw derives every rectangle from the view size
 * on each pass. Gradient shaders and the glow colour are rebuilt only when the frame rectangle
 * changes, and cachedRect records the last one. The clip is applied only around the bitmap, so the
 * dot and clock text draw unclipped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static java.lang.Math.max;
import static java.lang.Math.min;

public final class WallpaperPreviewView extends View {

    public final ToolPageView2 model;

    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Follows the device's 12 or 24 hour setting, as given by the platform helper.
     */
    public final DateFormat timeFormat;

    /**
     * The platform picks the pattern for weekday, day and full month in the default locale, so
     * field order matches local convention.
     */
    public final SimpleDateFormat dateFormat;

    public final Path clipPath = new Path();

    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF outerRect = new RectF();

    /**
     * Frame rectangle the current shaders were built for; it starts empty, so the first draw
     * always builds them.
     */
    public final RectF cachedRect = new RectF();

    public final RectF innerRect = new RectF();

    public final RectF bitmapRect = new RectF();

    /**
     * Reused on every draw; it keeps its last values if the WindowManager lookup fails.
     */
    public final DisplayMetrics displayMetrics = new DisplayMetrics();

    public WallpaperPreviewView(
            ToolActivity activity,
            ToolPageView2 model
    ) {
        super(activity);

        this.model = model;

        ThemeUtils.applyTheme(this);

        fillPaint.setColor(0xFF15171A);
        dotPaint.setColor(0xFF0A0B0D);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f, activity));

        timePaint.setColor(0xF2FFFFFF);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        datePaint.setColor(0xDDFFFFFF);
        datePaint.setTextAlign(Paint.Align.CENTER);

        timeFormat = android.text.format.DateFormat.getTimeFormat(activity);

        dateFormat = new SimpleDateFormat(
                android.text.format.DateFormat.getBestDateTimePattern(
                        Locale.getDefault(),
                        "EEEEdMMMM"
                ),
                Locale.getDefault()
        );

        setContentDescription(
                activity.getString(R.string.ap_wallpaper_maker_preview)
        );
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final WindowManager windowManager =
                getContext().getSystemService(WindowManager.class);

        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }

        // Height over width of the real display; it stays 2 while the metrics are still zero, such
        // as when no WindowManager was found on the first draw.
        final float aspect = displayMetrics.widthPixels > 0
                ? displayMetrics.heightPixels / (float) displayMetrics.widthPixels
                : 2f;

        final float padding = DisplayUtils.dpToPx(16, getContext());

        // Fits the frame inside the padded view at full height, or by width if that is too wide.
        // At density 1 with a 360 by 600 view and aspect 2, maxH 568 gives maxW 284, which fits in
        // 328, so the frame is 284 by 568; in a 300-wide view 284 exceeds 268, giving 268 by 536.
        final float maxH = getHeight() - padding * 2;
        final float maxW = maxH / aspect;

        final float ph, pw;
        if (maxW > getWidth() - padding * 2) {
            pw = getWidth() - padding * 2;
            ph = pw * aspect;
        } else {
            pw = maxW;
            ph = maxH;
        }

        // Bezel thickness is 3.5% of the shorter side but never under 6dp; for 284 by 568 it is
        // about 9.9.
        final float glowSize = max(
                DisplayUtils.dpToPx(6, getContext()),
                min(pw, ph) * .035f
        );

        final float innerW = pw - glowSize * 2;
        final float innerH = ph - glowSize * 2;

        innerRect.set(
                (getWidth() - innerW) / 2f,
                (getHeight() - innerH) / 2f,
                (getWidth() + innerW) / 2f,
                (getHeight() + innerH) / 2f
        );

        outerRect.set(
                innerRect.left - glowSize,
                innerRect.top - glowSize,
                innerRect.right + glowSize,
                innerRect.bottom + glowSize
        );

        // Outer corners use cornerR + glowSize, so the bezel keeps an even width around the
        // curves.
        final float cornerR = min(innerW, innerH) * .08f;

        // RectF.equals compares coordinates, so shaders are recreated only when the frame moves or
        // resizes; the accent colour and theme are also sampled only then.
        if (!outerRect.equals(cachedRect)) {
            cachedRect.set(outerRect);

            fillPaint.setShader(
                    new LinearGradient(
                            outerRect.left,
                            outerRect.top,
                            outerRect.right,
                            outerRect.bottom,
                            new int[]{
                                    0xFF4A505C,
                                    0xFF1B1E24,
                                    0xFF2E333C
                            },
                            new float[]{0f, .5f, 1f},
                            Shader.TileMode.CLAMP
                    )
            );

            strokePaint.setShader(
                    new LinearGradient(
                            0,
                            outerRect.top,
                            0,
                            outerRect.bottom,
                            0xCCFFFFFF,
                            0x40FFFFFF,
                            Shader.TileMode.CLAMP
                    )
            );

            // An alpha of 31 or 20 out of 255 keeps each glow pass faint, so the stacked passes
            // build up gradually.
            borderPaint.setColor(ColorUtils.withAlpha(
                    getContext().getColor(R.color.tg_accent),
                    ThemeUtils.isDarkTheme(getContext()) ? 31 : 20
            ));

            borderPaint.setStyle(Paint.Style.STROKE);
        }

        // Capped at 12dp, so with 16dp padding the widest stroke, half of which lies outside the
        // frame, stays inside the view.
        final float glowRange = min(padding, DisplayUtils.dpToPx(12, getContext()));

        // Three strokes of 2, 4/3 and 2/3 times glowRange, widest first, are centred on the
        // outline; the translucent passes overlap most near the frame, so the glow is strongest
        // there.
        for (int i = 3; i >= 1; i--) {
            final float strokeW = glowRange * 2 * i / 3f;
            borderPaint.setStrokeWidth(strokeW);
            canvas.drawRoundRect(
                    outerRect,
                    cornerR + glowSize,
                    cornerR + glowSize,
                    borderPaint
            );
        }

        // The fill and then the outline go over the glow, covering the inner halves of its
        // strokes.
        canvas.drawRoundRect(
                outerRect,
                cornerR + glowSize,
                cornerR + glowSize,
                fillPaint
        );

        canvas.drawRoundRect(
                outerRect,
                cornerR + glowSize,
                cornerR + glowSize,
                strokePaint
        );

        clipPath.reset();
        clipPath.addRoundRect(
                innerRect,
                cornerR,
                cornerR,
                Path.Direction.CW
        );

        canvas.save();
        canvas.clipPath(clipPath);

        // model.refreshTask must hold a Bitmap or null. Null skips the wallpaper and leaves the
        // fill showing through the screen; any other type throws ClassCastException.
        Bitmap wallBitmap = (Bitmap) model.refreshTask;
        if (wallBitmap != null) {
            // The larger ratio makes the bitmap cover the whole inner rect, and the clip cuts the
            // overflow. An inner rect of 264 by 548 with a 1080 by 1920 bitmap gives max(0.244,
            // 0.285) = 0.285, so it is drawn about 308 wide with 22 spilling off each side.
            final float scale = max(
                    innerW / wallBitmap.getWidth(),
                    innerH / wallBitmap.getHeight()
            );

            // Each edge comes from the bitmap size, the scale, a divisor of 2 and the inner
            // centre, which places the scaled bitmap around that centre.
            final float x1 = PrefsHelper.centeredStart(
                    wallBitmap.getWidth(),
                    scale,
                    2f,
                    innerRect.centerX()
            );

            final float y1 = PrefsHelper.centeredStart(
                    wallBitmap.getHeight(),
                    scale,
                    2f,
                    innerRect.centerY()
            );

            final float x2 = Calc.mulDivAdd(
                    wallBitmap.getWidth(),
                    scale,
                    2f,
                    innerRect.centerX()
            );

            final float y2 = Calc.mulDivAdd(
                    wallBitmap.getHeight(),
                    scale,
                    2f,
                    innerRect.centerY()
            );

            bitmapRect.set(
                    x1,
                    y1,
                    x2,
                    y2
            );

            canvas.drawBitmap(
                    wallBitmap,
                    null,
                    bitmapRect,
                    bitmapPaint
            );
        }

        // Restoring here drops the clip, so the dot and text below can draw over the bezel.
        canvas.restore();

        canvas.drawCircle(
                innerRect.centerX(),
                innerRect.top + glowSize * 1.6f,
                glowSize * .55f,
                dotPaint
        );

        // The time is read when onDraw runs, so the clock shows the moment of the last redraw.
        final Date now = new Date();

        // Sizes and positions scale with the shorter inner side: the clock baseline sits 30% down,
        // the clock text is 18% and the date text 4.2% of that side.
        final float clockY = innerRect.top + min(innerW, innerH) * .3f;

        timePaint.setTextSize(min(innerW, innerH) * .18f);

        canvas.drawText(
                timeFormat.format(now),
                innerRect.centerX(),
                clockY,
                timePaint
        );

        datePaint.setTextSize(min(innerW, innerH) * .042f);

        // The date baseline sits two date-text heights below the clock baseline.
        canvas.drawText(
                dateFormat.format(now),
                innerRect.centerX(),
                clockY + datePaint.getTextSize() * 2,
                datePaint
        );
    }
}
