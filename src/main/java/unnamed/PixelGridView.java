/*
 * Shows and edits a square pixel-art grid held in a GridModel whose cells are stored row by row,
 * with 0 meaning an empty cell. A finger press calls beginEdit before anything changes, then the
 * press and each move write the model's colour, or 0 in eraser mode, into the cell under the
 * finger and redraw. Lifting the finger after a stroke calls notifyChanged, so listeners hear once
 * per stroke rather than once per cell.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** The pixel art grid: a square of cells, painted by touching and dragging. */
public final class PixelGridView extends View {

    public final GridModel model;
    public final Paint cellPaint = new Paint();
    public final Paint linePaint = new Paint();
    public boolean stroking;

    public PixelGridView(GridModel model, Context context) {
        super(context);
        this.model = model;
        linePaint.setColor(0x22000000);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        // Height is forced equal to width, which keeps cells square for the drawing and
        // hit-testing maths below.
        setMeasuredDimension(width, width);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int size = model.size;
        // Cell side in pixels: a 320 px wide view with size 16 gives 20 px cells.
        float cell = (float) getWidth() / size;
        // Cell i sits at row i / size and column i % size; with size 16, cell 35 is row 2, column
        // 3.
        for (int i = 0; i < model.cells.length; i++) {
            int color = model.cells[i];
            // 0 is an empty cell: a light check pattern.
            cellPaint.setColor(color != 0 ? color : ((i / size + i % size) % 2 == 0 ? 0xFFFFFFFF : 0xFFEDEDED));
            float x = (i % size) * cell;
            float y = (i / size) * cell;
            canvas.drawRect(x, y, x + cell, y + cell, cellPaint);
        }
        // size + 1 lines are drawn so both the outer edges and every inner border appear.
        for (int i = 0; i <= size; i++) {
            canvas.drawLine(i * cell, 0, i * cell, getHeight(), linePaint);
            canvas.drawLine(0, i * cell, getWidth(), i * cell, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = model.size;
        float cell = (float) getWidth() / size;
        // A touch at x = 45 with 20 px cells lands in column 2.
        int column = (int) (event.getX() / cell);
        int row = (int) (event.getY() / cell);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag, so a stroke is not cut off.
                getParent().requestDisallowInterceptTouchEvent(true);
                model.beginEdit();
                stroking = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Points dragged outside the grid change nothing but the gesture stays claimed.
                if (stroking && column >= 0 && column < size && row >= 0 && row < size) {
                    model.cells[row * size + column] = model.eraser ? 0 : model.color;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a stroke that began with a press here reports a change.
                if (stroking) model.notifyChanged();
                stroking = false;
                performClick();
                return true;
            // Any other action, such as a cancel, ends the stroke without notifying.
            default:
                stroking = false;
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
