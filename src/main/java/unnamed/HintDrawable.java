/*
 * Draws an outlined magnifying glass with round-capped strokes scaled to the current bounds; size
 * is used only for the intrinsic width and height and for the stroke width fixed at construction.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The magnifier glyph at the start of a text field, size pixels square, in the hint colour. */
public final class HintDrawable extends Drawable {

    public final int size;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HintDrawable(int color, int size) {
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is a tenth of size but at least 1 px: size 24 gives 2.4 px, and size 8 gives
        // 1 px.
        paint.setStrokeWidth(Math.max(1.0f, size / 10.0f));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Shapes sit on a 10-unit grid of the smaller side so the glyph stays square; with 40 px
        // bounds, unit is 4, the lens centre is at (16.8, 16.8) with radius 12, and the handle
        // runs from (25.6, 25.6) to (36, 36).
        float unit = Math.min(bounds.width(), bounds.height()) / 10.0f;
        float cx = bounds.left + unit * 4.2f;
        float cy = bounds.top + unit * 4.2f;
        canvas.drawCircle(cx, cy, unit * 3.0f, paint);
        canvas.drawLine(cx + unit * 2.2f, cy + unit * 2.2f, bounds.left + unit * 9.0f, bounds.top + unit * 9.0f, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Reported as translucent because only the strokes are painted and the alpha can be changed.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
