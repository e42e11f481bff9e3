/*
 * Draws a circle centred in the bounds, sized to the shorter side minus inset on both sides, then
 * strokes a three-point tick over it, scaled to the circle's radius. Both paints share one 2dp
 * stroke width. Alpha and colour filter go to both paints, so circle and tick fade and tint
 * together.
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
 * A round tick: a circle in color (filled, or only outlined when outlined is true) with a white
 * check mark; inset shrinks the circle by that many pixels on every side.
 */
public final class CheckDrawable extends Drawable {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mark = new Path();
    private final boolean outlined;
    private final int inset;

    public CheckDrawable(Context context, int color, boolean outlined, int inset) {
        this.outlined = outlined;
        this.inset = inset;
        float stroke = DisplayUtils.dpToPx(2.0f, context);
        circlePaint.setColor(color);
        circlePaint.setStyle(outlined ? Paint.Style.STROKE : Paint.Style.FILL);
        circlePaint.setStrokeWidth(stroke);
        // Outlined, the circle's inside is empty, so the tick takes the circle's colour; filled,
        // it is white on the colour.
        markPaint.setColor(outlined ? color : 0xFFFFFFFF);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(stroke);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height()) - 2f * inset;
        // Bounds no larger than twice the inset leave no room, e.g. 20x20 with inset 10 gives size
        // 0, and nothing is drawn.
        if (size <= 0) return;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        // An outlined stroke is centred on the circle's edge, so the radius loses half the stroke
        // to keep it inside size: size 40, stroke 4 gives r 18, stroke spanning 16 to 20.
        float r = size / 2f - (outlined ? circlePaint.getStrokeWidth() / 2f : 0f);
        canvas.drawCircle(cx, cy, r, circlePaint);
        // The path is reused on every draw, so it is cleared first or old ticks would pile up.
        mark.reset();
        // The tick points are fractions of r; with r 18 they run from (cx-8.1, cy+0.36) down to
        // (cx-2.16, cy+6.3) and up to (cx+8.64, cy-5.4).
        mark.moveTo(cx - r * 0.45f, cy + r * 0.02f);
        mark.lineTo(cx - r * 0.12f, cy + r * 0.35f);
        mark.lineTo(cx + r * 0.48f, cy - r * 0.3f);
        canvas.drawPath(mark, markPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        markPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        circlePaint.setColorFilter(filter);
        markPaint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
