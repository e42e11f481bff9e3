package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The drag handle of an open to-do row: while held, the row follows the finger and swaps places
 * with an open neighbour once moved past half of its height; on release the order is saved.
 */
public final class TodoDragListener implements View.OnTouchListener {
    public final ToolPageView page;
    public final View row;
    public final TodoItem item;
    private float lastY;
    private boolean moved;

    public TodoDragListener(ToolPageView page, View row, TodoItem item) {
        this.page = page;
        this.row = row;
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup parent = (ViewGroup) row.getParent();
        // A detached row has no siblings to swap with, so the touch is left unconsumed.
        if (parent == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                moved = false;
                // Stops scrolling parents from taking over the gesture until the row is released
                // or the gesture is cancelled.
                parent.requestDisallowInterceptTouchEvent(true);
                row.setAlpha(0.8f);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getRawY() - lastY;
                int index = parent.indexOfChild(row);
                TodoList list = (TodoList) page.current;
                int pos = list.items.indexOf(item);
                float half = row.getHeight() / 2f;
                // Example: a 120 px row gives half = 60. A finger 70 px above lastY triggers a
                // swap upward. lastY then drops by 120, so dy becomes +50 and no second swap
                // happens.
                if (dy < -half && index > 0 && pos > 0) {
                    move(parent, list, index, pos, -1);
                    lastY -= row.getHeight();
                } else if (dy > half && index < parent.getChildCount() - 1 && pos + 1 < list.items.size()
                        && !list.items.get(pos + 1).done) {
                    move(parent, list, index, pos, 1);
                    lastY += row.getHeight();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent.requestDisallowInterceptTouchEvent(false);
                row.setAlpha(1f);
                // Saves only when at least one swap happened.
                if (moved) page.saveTodoLists();
                return true;
            default:
                return false;
        }
    }

    private void move(ViewGroup parent, TodoList list, int index, int pos, int step) {
        // Removes the item first, so adding it at pos + step puts it in its neighbour's slot and
        // the neighbour shifts into its old place.
        list.items.remove(pos);
        list.items.add(pos + step, item);
        parent.removeViewAt(index);
        parent.addView(row, index + step);
        moved = true;
    }
}
