package unnamed;

import com.calroro.os14launcher.home.HomeScreenView;

/**
 * A home page's answer once icons it asked for are loaded (kinds 0 and 5): its icon views are bound again with them.
 * Kind 1 stands for the page itself: the widget frame's edge listener (CancelCallback), and the page on which
 * PageLoadCallback places the items that loadItemsAsync read.
 */
public final class ScreenEdgeHandler implements DropCallback, EdgeReachedListener {
    public final HomeScreenView host;
    public final byte kind;

    public ScreenEdgeHandler(HomeScreenView host, byte kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void dispatchDrop() {
        this.host.refreshIconLabels();
        this.host.invalidate();
    }
}
