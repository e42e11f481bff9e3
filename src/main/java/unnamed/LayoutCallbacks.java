package unnamed;

import com.calroro.os14launcher.home.HomeScreenView;

/** Where a home page's layout changes are saved: the page view whose item positions are written. */
public class LayoutCallbacks {
    public final HomeScreenView homeView;

    public LayoutCallbacks(HomeScreenView homeView) {
        this.homeView = homeView;
    }
}
