/*
 * Wraps another drawable and forwards bounds, state, padding, alpha and colour filter to it, so
 * the wrapped shape still reacts to presses and keeps its padding. draw paints the wrapped
 * drawable first, then the chevron over it when one was asked for.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Card background set by ViewStyleUtils.applyCardStyle: the themed rounded button shape, and for a Spinner a
 * small down chevron at the right edge (the spinner keeps its own padding for it).
 */
public final class ThemedBackground extends Drawable {
    private final Drawable base;
    private final boolean chevron;
    private final Paint chevronPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path chevronPath = new Path();
    /**
     * Half the chevron's width: 5dp, so at density 3 the chevron is 30px wide and 15px tall.
     */
    private final float size;

    public ThemedBackground(Context context, Drawable base, boolean chevron) {
        this.base = base;
        this.chevron = chevron;
        this.size = context.getResources().getDisplayMetrics().density * 5f;
        chevronPaint.setStyle(Paint.Style.STROKE);
        chevronPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
        chevronPaint.setStrokeCap(Paint.Cap.ROUND);
        // 60% white or black, chosen once from the dark mode at construction; a later mode change
        // needs a new instance.
        chevronPaint.setColor(ThemeUtils.isDarkTheme(context) ? 0x99FFFFFF : 0x99000000);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        base.setBounds(bounds);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return base.setState(state);
    }

    @Override
    public boolean isStateful() {
        return base.isStateful();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return base.getPadding(padding);
    }

    @Override
    public void draw(Canvas canvas) {
        base.draw(canvas);
        if (chevron) {
            Rect b = getBounds();
            // The chevron's tip sits 15dp in from the right edge, on the vertical middle.
            float cx = b.right - size * 3f;
            float cy = b.exactCenterY();
            chevronPath.reset();
            // Three points make a V: from the upper left down to the tip, then back up to the
            // upper right.
            chevronPath.moveTo(cx - size, cy - size / 2f);
            chevronPath.lineTo(cx, cy + size / 2f);
            chevronPath.lineTo(cx + size, cy - size / 2f);
            canvas.drawPath(chevronPath, chevronPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        base.setAlpha(alpha);
        chevronPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        base.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, whatever the wrapped drawable's own opacity.
        return PixelFormat.TRANSLUCENT;
    }
}
