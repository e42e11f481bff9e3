package unnamed;

import com.calroro.os14launcher.home.HomeScreenView;

/** Once a folder's icons are loaded: the icon view showing the item on the home page is bound again. */
public final class HomeScreenDropTask implements DropCallback {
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
        HomeScreenView homeView = this.homeView;
        HomeItem item = this.item;
        LauncherItemView container = homeView.findIconView(item);
        if (container != null) {
            container.bindItem(item, homeView.getGrid(), homeView.tileEnabled);
        }
    }
}
