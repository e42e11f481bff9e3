package unnamed;

import com.calroro.os14launcher.home.HomeScreenView;

import java.util.concurrent.ConcurrentHashMap;

/** Looks up the container holding the item on the home screen and updates the item there. */
public final class HomeScreenDropTask implements DropCallback, GestureEndListener {
    public final HomeScreenView homeView;
    public final HomeItem item;

    public HomeScreenDropTask(HomeScreenView homeView, HomeItem item) {
        this.homeView = homeView;
        this.item = item;
    }

    /**
     * Does nothing when no container on the home view holds the item. Otherwise that container
     * updates the item with the view's current grid state and settings.
     */
    @Override
    public void dispatchDrop() {
        ConcurrentHashMap.KeySetView hiddenIds = HomeScreenView.hiddenItemIds;
        HomeScreenView homeView = this.homeView;
        HomeItem item = this.item;
        ItemContainer container = homeView.findContainer(item);
        if (container != null) {
            container.updateItem(item, homeView.gridState, homeView.settings);
        }
    }
}
