/*
 * Draws the decision wheel. Each option gets a coloured pie slice, and its label is rotated to run
 * along the slice's middle. A fixed dark pointer sits at the top. An empty list draws a plain grey
 * disc. The view only renders options and angle; whoever sets them must call for a redraw.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import java.util.ArrayList;

/**
 * The random tool's wheel: one slice per option, turned by angle (degrees). Slice i starts at
 * angle + i * 360 / n, so a slice under the pointer at the top (-90) wins.
 */
public final class WheelView extends View {
    /**
     * Colours repeat by index, so with nine options slice 8 shares slice 0's colour.
     */
    public static final int[] SLICE_COLOURS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFD54F,
            0xFFBA68C8, 0xFF4DB6AC, 0xFFFF8A65, 0xFF90A4AE};

    public ArrayList<String> options = new ArrayList<>();
    /**
     * The angle is in degrees, as Canvas.drawArc takes it: 0 points right and angles grow
     * clockwise.
     */
    public float angle;
    public ValueAnimator spinAnimator;

    public final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final Path pointer = new Path();

    public WheelView(Context context) {
        super(context);
        textPaint.setColor(0xFF000000);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The wheel is at most 280dp tall, and shorter when the view is narrower; the width stays
        // whatever the parent offers.
        int side = Math.min(width, Math.round(280 * getResources().getDisplayMetrics().density));
        setMeasuredDimension(width, resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = options.size();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Keeping the radius at 92% leaves room above the wheel for the part of the pointer that
        // sticks out.
        float radius = Math.min(cx, cy) * 0.92f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (n == 0) {
            slicePaint.setColor(0xFFBDBDBD);
            canvas.drawOval(bounds, slicePaint);
        } else {
            float sweep = 360f / n;
            // The text shrinks as options are added but never goes below 10 px. For example, with
            // radius 300, four options give min(42.9, 180) = 42.9 and thirty give 24.
            textPaint.setTextSize(Math.max(10f, Math.min(radius / 7f, radius * 2.4f / n)));
            for (int i = 0; i < n; i++) {
                float start = angle + i * sweep;
                slicePaint.setColor(SLICE_COLOURS[i % SLICE_COLOURS.length]);
                canvas.drawArc(bounds, start, sweep, true, slicePaint);
                canvas.save();
                // Rotating to the slice's middle angle makes the label run outward along the
                // radius. Right alignment at 0.9 of the radius ends it near the rim.
                canvas.rotate(start + sweep / 2f, cx, cy);
                String label = options.get(i);
                // A label longer than 14 characters is cut to 13 plus an ellipsis, which keeps it
                // at 14.
                if (label.length() > 14) label = label.substring(0, 13) + "\u2026";
                // Moving the baseline down by a third of the text size roughly centres the glyphs
                // on the slice's middle line.
                canvas.drawText(label, cx + radius * 0.9f, cy + textPaint.getTextSize() / 3f, textPaint);
                canvas.restore();
            }
        }
        // The pointer at the top marks the winning slice.
        float size = radius * 0.12f;
        // The path is rebuilt on each draw because its size follows the radius.
        pointer.reset();
        pointer.moveTo(cx - size, cy - radius - size * 0.4f);
        pointer.lineTo(cx + size, cy - radius - size * 0.4f);
        // The tip points down into the wheel, 1.2 × size below the rim; the base sits 0.4 × size
        // above it.
        pointer.lineTo(cx, cy - radius + size * 1.2f);
        pointer.close();
        slicePaint.setColor(0xFF212121);
        canvas.drawPath(pointer, slicePaint);
    }
}
