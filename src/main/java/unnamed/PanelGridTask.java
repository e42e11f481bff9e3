/*
 * Runnable for a PanelGridView, with the mode byte choosing one of two jobs. Mode 0 flushes the
 * grid's pendingRemoved list: it copies and clears the list, reflows the grid when reflowDuration
 * is positive, then reports each removed id and the current item list to the listener. Every other
 * mode is the long-press step that lifts the pressed item into drag state 2 and starts the drag at
 * the last touch point.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.calroro.os14launcher.panel.PanelGridView;

import java.util.ArrayList;
import java.util.List;

public final class PanelGridTask implements Runnable {
    public final byte mode;
    public final PanelGridView grid;

    public PanelGridTask(PanelGridView panelGridView, byte b) {
        this.mode = b;
        this.grid = panelGridView;
    }

    @Override
    public final void run() {
        int n;
        switch (this.mode) {
            default: {
                // Proceeds only while the press is still in state 1, an item is pressed and the
                // long press was not cancelled; otherwise the task does nothing.
                if (this.grid.dragState != 1 || this.grid.pressedItem == null || this.grid.longPressCancelled) break;
                View view = this.grid.itemViews.get(this.grid.pressedItem.id);
                if (view != null) {
                    this.grid.dragState = 2;
                    view.animate().cancel();
                    view.animate().alpha(1.0f).scaleX(1.06f).scaleY(1.06f).translationZ(this.grid.metrics.liftElevation).setDuration(120L).setUpdateListener(new ValueAnimatorUpdater(this.grid, (byte)10)).start();
                    view.performHapticFeedback(0);
                    this.grid.onDragStarted();
                }
                ViewParent parent = this.grid.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                this.grid.updateDrag(this.grid.lastTouchX, this.grid.lastTouchY);
                break;
            }
            case 0: {
                n = 0;
                // Copying and then clearing means removals queued during the callbacks below stay
                // in pendingRemoved for a later batch instead of being lost.
                ArrayList arrayList = new ArrayList(this.grid.pendingRemoved);
                this.grid.pendingRemoved.clear();
                if (arrayList.isEmpty()) break;
                if (this.grid.metrics.reflowDuration > 0) {
                    this.grid.reflow();
                }
                PanelGridListener listener = this.grid.listener;
                if (listener == null) break;
                // Items are read after the reflow and before the per-id callbacks, and
                // onItemsChanged receives that same list.
                List<PanelItem> items = this.grid.getItems();
                int size = arrayList.size();
                while (n < size) {
                    Object item = arrayList.get(n);
                    ++n;
                    String id = ((PanelItem) item).id;
                    ((PanelGridCallback)listener).onItemRemoved(id);
                }
                ((PanelGridCallback)listener).onItemsChanged(items);
            }
        }
    }
}
