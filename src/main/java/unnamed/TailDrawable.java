/*
 * A Drawable that fills a triangle spanning its whole bounds with one color. The triangle points
 * up or down depending on pointsUp. Alpha and color-filter changes go to the shared Paint and then
 * redraw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The small triangle of a tip bubble, filled with color; pointsUp puts its tip at the top edge. */
public final class TailDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final boolean pointsUp;

    public TailDrawable(int color, boolean pointsUp) {
        this.paint.setColor(color);
        this.pointsUp = pointsUp;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The path is rebuilt on every draw, so the triangle follows bounds that change between
        // draws; without reset the shapes would pile up in one path.
        path.reset();
        if (pointsUp) {
            // Pointing up: the apex is at the top center and the base runs along the bottom edge.
            path.moveTo(b.exactCenterX(), b.top);
            path.lineTo(b.right, b.bottom);
            path.lineTo(b.left, b.bottom);
        } else {
            // Pointing down: the base runs along the top edge and the apex is at the bottom
            // center.
            path.moveTo(b.left, b.top);
            path.lineTo(b.right, b.top);
            path.lineTo(b.exactCenterX(), b.bottom);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        // Redraws so the new alpha appears without waiting for another invalidation.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The triangle leaves the corners of the bounds empty, so the drawable is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
