package unnamed;

import com.calroro.os14launcher.home.HomeScreenView;

/**
 * The page and item a widget frame (WidgetResizeView) works on: it moves and resizes the item while the finger drags
 * (ViewManager) and, when the gesture ends, WidgetResizeView settles the item on host (GestureEndListener).
 */
public final class WidgetDropHandler implements GestureEndListener, ViewManager {
    public final HomeScreenView host;
    public final HomeItem item;

    public WidgetDropHandler(HomeScreenView host, HomeItem item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void moveTo(HomeItem item, int left, int top) {
        item.gridX = left;
        item.gridY = top;
        this.host.widgetHost.update(item);
        this.host.requestLayout();
    }

    @Override
    public void resizeTo(HomeItem item, int widthDp, int heightDp) {
        item.widgetWidthDp = widthDp;
        item.widgetHeightDp = heightDp;
        this.host.widgetHost.update(item);
        this.host.requestLayout();
    }
}
