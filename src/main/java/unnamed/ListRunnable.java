package unnamed;

import java.util.ArrayList;

/**
 * (Main thread) kind 27: a loaded home page gets its items and finishes its layout through the
 * load's callback. placedWidgets are the widgets this load gave a cell (already saved). Then the
 * items' icons load off the main thread (WorkTask type 2) and the page binds them when they are in.
 */
public final class ListRunnable implements Runnable {
    public final DesktopLayoutRunnable callback;
    public final ArrayList items;
    public final ArrayList placedWidgets;
    public final byte kind;

    public ListRunnable(DesktopLayoutRunnable callback, ArrayList items, ArrayList placedWidgets, byte kind) {
        this.callback = callback;
        this.items = items;
        this.placedWidgets = placedWidgets;
        this.kind = kind;
    }

    @Override
    public void run() {
        DesktopLayoutRunnable callback = this.callback;
        callback.homeView.setItems(this.items);
        callback.applyLayout();
        GridMetrics grid = callback.homeView.grid;
        int px = grid.iconSize > 0 ? grid.iconSize : Math.round(56 * grid.density);
        EventBus.post(new WorkTask(new ArrayList(this.items), callback.activity, px, Math.max(8, px / 3),
                callback.homeView::refreshIconLabels));
    }
}
