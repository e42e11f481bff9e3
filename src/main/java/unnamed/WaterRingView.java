/*
 * Draws one progress value two ways, as an arc over a faint track and as water filling the inner
 * circle; progress 0 is empty and 1 is a full circle and full fill. The animator only interpolates
 * between whatever startProgress and targetProgress hold; nothing here sets those ends or starts
 * it. The sway and the repeated redraws depend on the animating flag, not on the animator.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The water tool's ring: today's share of the goal as an arc, animating from startProgress to
 * targetProgress when a drink is logged; a gentle ripple moves while animating is set.
 */
public final class WaterRingView extends View {

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public float progress;
    public float startProgress;
    public float targetProgress;
    public boolean animating;

    public WaterRingView(Context context) {
        super(context);
        // Stroke widths are given in dp and scaled by density, so 14 dp is 42 px at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(14f * density);
        trackPaint.setColor(0x331E88E5);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(14f * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFF1E88E5);
        fillPaint.setColor(0x221E88E5);
        animator.setDuration(600L);
        animator.addUpdateListener(a -> {
            // progress is start plus (target minus start) times the fraction; e.g. 0.2 to 0.6 at
            // fraction 0.5 gives 0.4.
            progress = startProgress + (targetProgress - startProgress) * (float) a.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Two stroke widths are taken off the smaller side so the stroke stays inside the view;
        // e.g. 300 by 400 px with a 42 px stroke gives 216.
        float size = Math.min(getWidth(), getHeight()) - trackPaint.getStrokeWidth() * 2;
        if (size <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawOval(bounds, trackPaint);
        // The water inside rises with the progress; its surface sways while animating.
        float inner = size / 2 - trackPaint.getStrokeWidth();
        // The surface goes from the circle's bottom (cy + inner) at progress 0 to its top (cy -
        // inner) at progress 1; half fills up to cy.
        float level = cy + inner - 2 * inner * progress;
        // The sway is at most 4% of the inner radius, on a sine with a period of about 2.5 s.
        double sway = animating ? Math.sin(System.currentTimeMillis() / 400.0) * inner * 0.04 : 0;
        canvas.save();
        android.graphics.Path circle = new android.graphics.Path();
        circle.addCircle(cx, cy, inner, android.graphics.Path.Direction.CW);
        // Clipping to the inner circle makes the plain rectangle show as water inside the ring.
        canvas.clipPath(circle);
        canvas.drawRect(cx - inner, (float) (level + sway), cx + inner, cy + inner, fillPaint);
        canvas.restore();
        // A start angle of -90 puts the arc's start at the top, and it sweeps clockwise.
        canvas.drawArc(bounds, -90f, 360f * progress, false, arcPaint);
        if (animating && progress > 0f) {
            // While animating with some water, the view redraws about every 50 ms, so the sway
            // keeps moving even after the animator ends; at progress 0 the loop stops.
            postInvalidateDelayed(50L);
        }
    }
}
