/*
 * Draws one size option as a grid of cellSize[0] columns by cellSize[1] rows of square, rounded
 * cells. A selected option is filled in white; the others are outlined in translucent white. The
 * view is clickable, so a click listener can take the choice.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** One choice in WidgetUiHelper's size row: a columns x rows grid of rounded cells, filled when selected. */
public final class SizePreviewView extends View {
    public final int[] cellSize;
    public final boolean selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cell = new RectF();

    public SizePreviewView(Context context, int[] cellSize, boolean selected) {
        super(context);
        this.cellSize = cellSize;
        this.selected = selected;
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Counts below 1 are raised to 1, so a zero or negative size still draws one cell and
        // never divides by zero.
        int cols = Math.max(1, cellSize[0]), rows = Math.max(1, cellSize[1]);
        float d = getResources().getDisplayMetrics().density;
        float gap = 2f * d;
        // Square cells, as large as fit, centred in the view.
        float side = Math.min((getWidth() - gap * (cols - 1)) / cols, (getHeight() - gap * (rows - 1)) / rows);
        // If the view is too small to hold the gaps, side is zero or negative and nothing is
        // drawn.
        if (side <= 0f) return;
        // Example: a view 200 px wide with 2 columns and a 4 px gap, where the height limits side
        // to 50, uses 104 px, so left is 48.
        float left = (getWidth() - (side * cols + gap * (cols - 1))) / 2f;
        float top = (getHeight() - (side * rows + gap * (rows - 1))) / 2f;
        paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(d);
        paint.setColor(selected ? 0xFFFFFFFF : 0x99FFFFFF);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                float x = left + c * (side + gap), y = top + r * (side + gap);
                cell.set(x, y, x + side, y + side);
                // The corner radius is a quarter of the cell side.
                canvas.drawRoundRect(cell, side / 4f, side / 4f, paint);
            }
        }
    }
}
