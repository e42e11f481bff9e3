package unnamed;

import android.app.Activity;
import android.view.View;

import com.calroro.os14launcher.home.HomeScreenView;

import java.util.ArrayList;

/**
 * Kind 5, built by HomeScreenView.loadItemsAsync around its page's ScreenEdgeHandler (kind 1): takes the page's
 * items that LockAppTask kind 7 read (TaskRunnable4 kind 19, main thread) and places them on the page's grid as a
 * grid load does (TypedHolder kind 5), after which the page finishes its layout (DesktopLayoutRunnable). Before the
 * grid has its size, the items wait for the page's next layout.
 */
public final class PageLoadCallback implements ResultListener<ArrayList>, View.OnLayoutChangeListener {
    public final Activity activity;
    public final ScreenEdgeHandler callback;
    public final byte kind;
    public ArrayList items;

    public PageLoadCallback(Activity activity, ScreenEdgeHandler callback, byte kind) {
        this.activity = activity;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onResult(ArrayList items) {
        HomeScreenView page = callback.host;
        GridMetrics grid = page.grid;
        if (grid.columns <= 0) {
            this.items = items;
            page.addOnLayoutChangeListener(this);
            return;
        }
        // Each load gets a higher generation; only the latest finishes the page (DesktopLayoutRunnable).
        int generation = ++page.pendingLoads;
        new TypedHolder(activity, grid, page.page, new DesktopLayoutRunnable(page, generation, activity)).setItems(items);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.removeOnLayoutChangeListener(this);
        // Posted so the items are placed after this layout pass, once the grid has its size.
        view.post(() -> onResult(items));
    }
}
