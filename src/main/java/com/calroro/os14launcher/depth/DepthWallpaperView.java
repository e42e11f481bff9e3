/*
 * Renders a depth wallpaper in a View. The first layer covers the view through a fit matrix, the
 * clock and date are drawn in mapped rectangles, the remaining layers cover them, and a black dim
 * goes over everything. setWallpaper clears the layers and cached frame and bumps generation.
 * Layers are assigned from outside, and onDraw draws nothing until layer 0 exists. While animate
 * is set and the view is not paused, each frame schedules the next, giving a slow zoom about the
 * centre.
 */
package com.calroro.os14launcher.depth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.DepthMatrix;

/**
 * Draws a depth wallpaper: the background layer, the clock and date over it, the foreground
 * layers over the clock, then the dim.
 */
public class DepthWallpaperView extends View {
    /**
     * Core and maximum size are both 1, so submitted tasks run one at a time in order from an
     * unbounded queue.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    public DepthWallpaper wallpaper;
    /**
     * Index 0 is the background; later entries are foreground layers, and null ones are skipped.
     */
    public Bitmap[] layers;
    /** A frame drawn from the current layers; cleared whenever they change. */
    public Bitmap cachedFrame;
    /** Counts the layer sets shown, so late loads of an older set can be dropped. */
    public int generation;
    public boolean paused;
    public boolean animate;
    public long animationStart = SystemClock.uptimeMillis();
    /** Percent of black over the whole picture. */
    public int dim;
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dimPaint = new Paint();

    public DepthWallpaperView(Context context) {
        super(context);
    }

    public DepthWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a wallpaper whose layers are loaded later; null empties the view. */
    public final void setWallpaper(DepthWallpaper wallpaper) {
        // Clearing the layers before switching keeps the old images from being drawn under the new
        // wallpaper's clock.
        resetState();
        generation++;
        this.wallpaper = wallpaper;
        invalidate();
    }

    public final void resetState() {
        layers = null;
        cachedFrame = null;
        resetAnimation();
    }

    public final void setAnimate(boolean animate) {
        this.animate = animate;
        invalidate();
    }

    public final void resetAnimation() {
        animationStart = SystemClock.uptimeMillis();
    }

    public final void setDim(int percent, boolean animated) {
        // Clamped to 0..100, e.g. 150 becomes 100.
        dim = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        DepthWallpaper w = wallpaper;
        Bitmap[] images = layers;
        // Nothing is drawn until the background bitmap is loaded and the view has a size.
        if (w == null || images == null || images.length == 0 || images[0] == null || width == 0 || height == 0) {
            return;
        }
        // The wallpaper's declared size wins, because clock and date rectangles are given in that
        // coordinate space.
        float sourceWidth = w.width > 0 ? w.width : images[0].getWidth();
        float sourceHeight = w.height > 0 ? w.height : images[0].getHeight();
        DepthMatrix matrix = EmptyOverrides.fitMatrix(sourceWidth, sourceHeight, width, height, w.focus, EmptyOverrides.anchorOf(w));
        float zoom = 1f;
        if (animate && !paused) {
            // A slow breathing zoom of up to 2%, once every 8 seconds.
            double phase = ((SystemClock.uptimeMillis() - animationStart) % 8000L) / 8000.0;
            // Example: phase 0 gives zoom 1.0, and phase 0.5 gives cos(pi) = -1, so zoom is 1.02.
            zoom = 1f + 0.01f * (float) (1 - Math.cos(phase * 2 * Math.PI));
            // Requests the next frame so the zoom keeps moving without any other trigger.
            postInvalidateOnAnimation();
        }
        canvas.save();
        // The zoom sits inside save/restore so the dim below always covers the full view unscaled.
        canvas.scale(zoom, zoom, width / 2f, height / 2f);
        drawLayer(canvas, images[0], matrix, sourceWidth, sourceHeight);
        // Drawing the clock between the background and the foreground layers lets the cut-out
        // subject overlap the time.
        drawClock(canvas, w, matrix);
        for (int i = 1; i < images.length; i++) {
            if (images[i] != null) drawLayer(canvas, images[i], matrix, sourceWidth, sourceHeight);
        }
        canvas.restore();
        if (dim > 0) {
            // Percent maps to alpha, e.g. dim 40 gives round(102.0) = 102.
            dimPaint.setColor(Color.argb(Math.round(dim * 2.55f), 0, 0, 0));
            canvas.drawRect(0, 0, width, height, dimPaint);
        }
    }

    public final void drawLayer(Canvas canvas, Bitmap layer, DepthMatrix matrix, float sourceWidth, float sourceHeight) {
        // Example: source 1000 x 2000, scale 1.2, dx -60, dy 0 gives the destination (-60, 0,
        // 1140, 2400).
        RectF dst = new RectF(matrix.dx, matrix.dy, matrix.dx + sourceWidth * matrix.scale, matrix.dy + sourceHeight * matrix.scale);
        canvas.drawBitmap(layer, null, dst, bitmapPaint);
    }

    public final void drawClock(Canvas canvas, DepthWallpaper w, DepthMatrix matrix) {
        Calendar now = Calendar.getInstance();
        DepthWallpaper.Clock clock = w.clock;
        // White stays the date's fallback colour even when there is no clock to draw.
        int clockColor = Color.WHITE;
        if (clock != null && clock.rect != null) {
            clockColor = clock.color != 0 ? clock.color : Color.WHITE;
            RectF box = EmptyOverrides.mapRect(clock.rect, w, matrix);
            // "24" forces 24-hour and "12" forces 12-hour; any other value follows the system
            // setting.
            boolean twentyFour = "24".equals(clock.hours)
                    || (!"12".equals(clock.hours) && DateFormat.is24HourFormat(getContext()));
            String hourPattern = twentyFour ? "HH" : "hh";
            // Only "HH" is swapped, e.g. "HH\nmm" in 12-hour mode becomes "hh\nmm", which is split
            // into two lines below.
            String pattern = (clock.format != null ? clock.format : "HHmm").replace("HH", hourPattern);
            String text = new SimpleDateFormat(pattern, Locale.getDefault()).format(now.getTime());
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setColor(clockColor);
            // setAlpha must follow setColor, which overwrites the alpha with the colour's own.
            textPaint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, clock.opacity))));
            boolean outline = "outline".equals(clock.style) || "rounded_outline".equals(clock.font_id);
            textPaint.setStyle(outline ? Paint.Style.STROKE : Paint.Style.FILL);
            // Example: a box 300 px tall gives a stroke of 5 px; short boxes get at least 2 px.
            textPaint.setStrokeWidth(Math.max(2f, box.height() / 60f));
            drawTextIn(canvas, text.split("\n"), box);
        }
        if (w.showsDate()) {
            RectF box = EmptyOverrides.mapRect(w.date.rect, w, matrix);
            textPaint.setTypeface(Typeface.DEFAULT);
            // Resets the stroke style the clock may have left on the shared paint.
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(w.date.color != 0 ? w.date.color : clockColor);
            drawTextIn(canvas, new String[]{DepthDateFormatter.format(w.date, now)}, box);
        }
    }

    /** Draws the lines centred in box, as large as the box's height allows. */
    public final void drawTextIn(Canvas canvas, String[] lines, RectF box) {
        // Each line gets an equal slice of the box height.
        float lineHeight = box.height() / lines.length;
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 0.9 leaves a little room above and below each line.
        textPaint.setTextSize(lineHeight * 0.9f);
        float widest = 0;
        for (String line : lines) widest = Math.max(widest, textPaint.measureText(line));
        // Shrinks to fit the widest line, e.g. box width 400 and widest 500 scale the size by 0.8.
        if (widest > box.width() && widest > 0) {
            textPaint.setTextSize(textPaint.getTextSize() * box.width() / widest);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < lines.length; i++) {
            float centerY = box.top + lineHeight * (i + 0.5f);
            // Ascent is negative, so subtracting half of ascent plus descent puts the glyphs'
            // middle on centerY.
            canvas.drawText(lines[i], box.centerX(), centerY - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }
}
