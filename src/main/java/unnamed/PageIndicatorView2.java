/*
 * Clickable, focusable square tile. It draws a background card, then small rounded dots laid out
 * from fractional coordinates, then an accent outline when selected. The constructor configures
 * the stroke paint once, while onDraw recomputes every rectangle from the current view size on
 * each pass, reusing one RectF.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.system.launcher.ios14.R;

public final class PageIndicatorView2 extends View {
    public final Paint fillPaint = new Paint(1);
    /**
     * Each entry holds four values for left, top, right and bottom, turned into pixels by
     * MathUtil.lerpStart and lerpEnd.
     */
    public final float[][] dots;
    public final Paint strokePaint = new Paint(1);
    public final RectF rect = new RectF();
    public boolean selected;
    public final CardBackground dotDrawer;

    public PageIndicatorView2(Context context, float[][] dots, boolean selected) {
        super(context);
        this.dotDrawer = new CardBackground(context, 0);
        this.dots = dots;
        this.selected = selected;
        this.strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(ViewFactory2.dp(2.5f, context));
        this.strokePaint.setColor(context.getColor(R.color.tg_accent));
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float padding = ViewFactory2.dp(5.0f, getContext());
        // Largest square that fits with padding on every side; e.g. a 100x60 px view with 10 px
        // padding gives size 40, so the card spans 10 to 50 on both axes.
        float size = Math.min((float) getWidth(), (float) getHeight()) - (padding * 2.0f);
        this.rect.set(padding, padding, padding + size, padding + size);
        this.dotDrawer.draw(canvas, padding, padding, size, size, padding);
        int dotColor = this.selected ? getContext().getColor(R.color.tg_accent) : -6642770;
        this.fillPaint.setColor(dotColor);
        float dotSize = ViewFactory2.dp(1.5f, getContext());
        for (float[] dot : this.dots) {
            this.rect.set(MathUtil.lerpStart(dot[0], size, padding, dotSize), MathUtil.lerpStart(dot[1], size, padding, dotSize), MathUtil.lerpEnd(dot[2], size, padding, dotSize), MathUtil.lerpEnd(dot[3], size, padding, dotSize));
            canvas.drawRoundRect(this.rect, dotSize, dotSize, this.fillPaint);
        }
        if (this.selected) {
            float half = padding / 2.0f;
            // Outline inset by half the padding and sized to the whole view rather than the
            // square; with 10 px padding on 100x60 it spans 5 to 95 by 5 to 55.
            this.rect.set(half, half, (float) getWidth() - half, (float) getHeight() - half);
            canvas.drawRoundRect(this.rect, padding, padding, this.strokePaint);
        }
    }
}
