/*
 * Draws a ring as a faint full circle with a solid arc over it. setRing must be called first to
 * size the bounds and colour both paints, and drawProgress then paints them for a given fraction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A progress ring: a faint track and an arc from the top, clockwise, for the share done. */
public final class RingProgressPainter {

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public RingProgressPainter(Context context) {
        trackPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setRing(float cx, float cy, float radius, float width, int color) {
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        trackPaint.setStrokeWidth(width);
        // Keeps the colour's RGB and sets alpha to 0x26, about 15%, so the track is a faint
        // version of the arc.
        trackPaint.setColor((color & 0x00FFFFFF) | 0x26000000);
        arcPaint.setStrokeWidth(width);
        arcPaint.setColor(color);
    }

    public void drawProgress(Canvas canvas, float fraction) {
        canvas.drawOval(bounds, trackPaint);
        // The arc starts at the top (-90°) and is capped at a full circle; for example, 0.25
        // sweeps 90°. A fraction of zero or below draws only the track.
        if (fraction > 0f) canvas.drawArc(bounds, -90f, 360f * Math.min(1f, fraction), false, arcPaint);
    }
}
