/*
 * Draws small single-colour line glyphs as a resizable Drawable, picking the shape by an int kind
 * fixed at construction. draw maps a 24-unit square grid onto the largest centred square of the
 * bounds. It then strokes or fills lines, paths, arcs and circles on that grid with one shared
 * Paint. The Paint, Path and RectF are reused on every draw, so draw resets stroke width, style
 * and the path each time.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A line glyph of the tool screens, drawn in one colour: 1 search, 2 pin, 3 share, 4 delete, 5 note,
 * 9 speak, 12 stop, 15 rotate, 18 back, 19 forward, 20 copy, 21 refresh, 24 calendar, 25 document;
 * any other kind is a dot.
 */
public final class IconDrawable extends Drawable {

    /**
     * Final, so one instance always draws the same glyph; a different glyph needs a new drawable.
     */
    public final int kind;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reused across draws so drawing allocates nothing, and rewound at the start of each draw.
     */
    private final Path path = new Path();

    private final RectF oval = new RectF();

    public IconDrawable(int kind, int color) {
        this.kind = kind;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 reports no intrinsic size, so the glyph takes whatever bounds the host gives it.
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Example: bounds 0,0,48,32 give a size of 32, a translate of (8, 0) and a scale of 32/24,
        // so the grid fills a 32 by 32 square centred horizontally.
        float size = Math.min(b.width(), b.height());
        // Empty or inverted bounds draw nothing and skip the save/restore pair.
        if (size <= 0) {
            return;
        }
        canvas.save();
        // The glyphs are laid out on a 24 x 24 grid centred in the bounds.
        canvas.translate(b.exactCenterX() - size / 2.0f, b.exactCenterY() - size / 2.0f);
        canvas.scale(size / 24.0f, size / 24.0f);
        // Stroke width is in grid units, so it scales with the glyph: 2 units become 4 pixels at a
        // size of 48. The style is reset because cases 3 and 12 and the default switch the shared
        // paint to FILL, which would otherwise carry into the next draw.
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
        // rewind empties the shared path but keeps its storage, so the previous draw's shape is
        // not drawn again.
        path.rewind();
        switch (kind) {
            case 1:
                canvas.drawCircle(10.5f, 10.5f, 6.0f, paint);
                canvas.drawLine(15.0f, 15.0f, 20.0f, 20.0f, paint);
                break;
            case 2:
                path.moveTo(9.0f, 4.0f);
                path.lineTo(15.0f, 4.0f);
                path.lineTo(14.0f, 10.0f);
                path.lineTo(17.0f, 14.0f);
                path.lineTo(7.0f, 14.0f);
                path.lineTo(10.0f, 10.0f);
                path.close();
                canvas.drawPath(path, paint);
                canvas.drawLine(12.0f, 14.0f, 12.0f, 21.0f, paint);
                break;
            case 3:
                canvas.drawLine(7.0f, 12.0f, 17.0f, 6.0f, paint);
                canvas.drawLine(7.0f, 12.0f, 17.0f, 18.0f, paint);
                // The three dots are filled after the connecting lines are stroked; the style
                // change lasts until the next draw resets it.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(6.0f, 12.0f, 2.5f, paint);
                canvas.drawCircle(18.0f, 5.5f, 2.5f, paint);
                canvas.drawCircle(18.0f, 18.5f, 2.5f, paint);
                break;
            case 4:
                canvas.drawLine(4.0f, 6.0f, 20.0f, 6.0f, paint);
                canvas.drawLine(9.0f, 6.0f, 10.0f, 3.5f, paint);
                canvas.drawLine(10.0f, 3.5f, 14.0f, 3.5f, paint);
                canvas.drawLine(14.0f, 3.5f, 15.0f, 6.0f, paint);
                path.moveTo(6.0f, 6.0f);
                path.lineTo(7.0f, 20.0f);
                path.lineTo(17.0f, 20.0f);
                path.lineTo(18.0f, 6.0f);
                canvas.drawPath(path, paint);
                canvas.drawLine(10.0f, 10.0f, 10.0f, 16.0f, paint);
                canvas.drawLine(14.0f, 10.0f, 14.0f, 16.0f, paint);
                break;
            case 5:
                oval.set(5.0f, 3.0f, 19.0f, 21.0f);
                canvas.drawRoundRect(oval, 2.0f, 2.0f, paint);
                canvas.drawLine(8.5f, 8.0f, 15.5f, 8.0f, paint);
                canvas.drawLine(8.5f, 12.0f, 15.5f, 12.0f, paint);
                canvas.drawLine(8.5f, 16.0f, 13.0f, 16.0f, paint);
                break;
            case 9:
                path.moveTo(4.0f, 9.5f);
                path.lineTo(8.0f, 9.5f);
                path.lineTo(12.5f, 5.0f);
                path.lineTo(12.5f, 19.0f);
                path.lineTo(8.0f, 14.5f);
                path.lineTo(4.0f, 14.5f);
                path.close();
                canvas.drawPath(path, paint);
                oval.set(11.0f, 8.0f, 18.0f, 16.0f);
                // Angles run clockwise from the positive x axis, so a start of -60 with a
                // 120-degree sweep draws sound waves facing right, evenly either side of the
                // horizontal.
                canvas.drawArc(oval, -60.0f, 120.0f, false, paint);
                oval.set(10.0f, 4.5f, 21.5f, 19.5f);
                canvas.drawArc(oval, -60.0f, 120.0f, false, paint);
                break;
            case 12:
                paint.setStyle(Paint.Style.FILL);
                oval.set(6.0f, 6.0f, 18.0f, 18.0f);
                canvas.drawRoundRect(oval, 2.0f, 2.0f, paint);
                break;
            case 15:
            case 21:
                oval.set(5.0f, 5.0f, 19.0f, 19.0f);
                // Both arcs sweep 300 degrees, leaving a 60-degree gap. Rotate starts at the top
                // (-90) and refresh at the right (0), and the arrowhead is drawn where the arc
                // starts. (12, 5) is the top of the radius-7 circle centred at (12, 12), and (19,
                // 12) is its right edge.
                canvas.drawArc(oval, kind == 15 ? -90.0f : 0.0f, 300.0f, false, paint);
                if (kind == 15) {
                    canvas.drawLine(12.0f, 5.0f, 15.0f, 2.5f, paint);
                    canvas.drawLine(12.0f, 5.0f, 15.0f, 7.5f, paint);
                } else {
                    canvas.drawLine(19.0f, 12.0f, 21.5f, 9.0f, paint);
                    canvas.drawLine(19.0f, 12.0f, 16.5f, 9.0f, paint);
                }
                break;
            case 18:
                canvas.drawLine(15.0f, 5.0f, 8.0f, 12.0f, paint);
                canvas.drawLine(8.0f, 12.0f, 15.0f, 19.0f, paint);
                break;
            case 19:
                canvas.drawLine(9.0f, 5.0f, 16.0f, 12.0f, paint);
                canvas.drawLine(16.0f, 12.0f, 9.0f, 19.0f, paint);
                break;
            case 20:
                oval.set(8.0f, 8.0f, 20.0f, 20.0f);
                canvas.drawRoundRect(oval, 2.0f, 2.0f, paint);
                // Left open so the back sheet shows only the two edges that the front square does
                // not cover.
                path.moveTo(5.0f, 15.5f);
                path.lineTo(4.0f, 15.5f);
                path.lineTo(4.0f, 4.0f);
                path.lineTo(15.5f, 4.0f);
                path.lineTo(15.5f, 5.0f);
                canvas.drawPath(path, paint);
                break;
            case 24:
                oval.set(4.0f, 5.0f, 20.0f, 20.0f);
                canvas.drawRoundRect(oval, 2.0f, 2.0f, paint);
                canvas.drawLine(4.0f, 10.0f, 20.0f, 10.0f, paint);
                canvas.drawLine(8.5f, 3.0f, 8.5f, 7.0f, paint);
                canvas.drawLine(15.5f, 3.0f, 15.5f, 7.0f, paint);
                break;
            case 25:
                path.moveTo(6.0f, 3.0f);
                path.lineTo(14.0f, 3.0f);
                path.lineTo(19.0f, 8.0f);
                path.lineTo(19.0f, 21.0f);
                path.lineTo(6.0f, 21.0f);
                path.close();
                canvas.drawPath(path, paint);
                canvas.drawLine(14.0f, 3.0f, 14.0f, 8.0f, paint);
                canvas.drawLine(14.0f, 8.0f, 19.0f, 8.0f, paint);
                break;
            default:
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(12.0f, 12.0f, 3.0f, paint);
                break;
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        // invalidateSelf asks the host to redraw, so the new alpha shows at once.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because everything outside the strokes is left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
