package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Shared drawing helpers of the arcade games, sized by the screen density.
 */
public final class Backboard {
    public final float density;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Backboard(float density) {
        this.density = density;
    }

    /** The player's ball: a shaded ball with a soft highlight of the given strength (0..1). */
    public final void drawIcon(Canvas canvas, IconRenderer2 icons, float cx, float cy, float radius, int color, float shine) {
        icons.drawBall(cx, cy, radius, color, canvas, false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ColorUtil.withAlpha(0.45f * shine, 0xFFFFFFFF));
        canvas.drawCircle(cx - radius * 0.3f, cy - radius * 0.35f, radius * 0.28f, paint);
    }

    /** A rounded bar filling rect with the given corner radius, lighter along its top half. */
    public final void drawBall(float radius, int color, Canvas canvas, RectF rect) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(ColorUtil.withAlpha(0.25f, 0xFFFFFFFF));
        canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.centerY(), radius, radius, paint);
    }
}
