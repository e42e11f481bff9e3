/*
 * Places a ViewItem on the home-screen page under the stored point. It picks the page at that
 * point, or else the pager's current page, and switches the pager to that page without animation.
 * It then converts the point into the page's unscaled local coordinates before placing the item.
 * If no page view exists for that index, nothing happens.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

import desktop.Entity.ViewItem;

import java.util.HashSet;

/**
 * Holds a drop point in screen coordinates; activity is the MainActivity the item is placed in.
 */
public final class ItemPlacementHandler implements ItemCallback {
    public final Object activity;
    public final int posX;
    public final int posY;

    public ItemPlacementHandler(int posX, int posY, Object activity) {
        this.activity = activity;
        this.posX = posX;
        this.posY = posY;
    }

    public void attachItem(ViewItem viewItem) {
        MainActivity mainActivity = (MainActivity) this.activity;
        int dropX = this.posX;
        int dropY = this.posY;
        // Fall back to the current page when no page lies under the drop point
        Integer page = mainActivity.getPageAt(dropX, dropY);
        if (page == null) {
            page = Integer.valueOf(mainActivity.pager.getCurrentItem());
        }
        HomeScreenCallback homeScreen = mainActivity.getPage(page);
        if (homeScreen != null) {
            View view = (View) homeScreen;
            int[] pageOrigin = new int[2];
            view.getLocationOnScreen(pageOrigin);
            float accumulatedScale = HomeScreenView.getAccumulatedScale(view);
            if (mainActivity.pager.getCurrentItem() != page.intValue()) {
                mainActivity.pager.setCurrentItem(page, false);
            }
            viewItem.pageNo = page;
            // Subtracting the page origin and dividing by its scale undoes the page's scaling. For
            // example, a drop at (500, 900) on a page at (100, 200) with scale 0.8 gives local
            // (500, 875).
            DesktopUtils.placeOnDesktop((HomeScreenView) homeScreen, viewItem, (dropX - pageOrigin[0]) / accumulatedScale, (dropY - pageOrigin[1]) / accumulatedScale, null, null);
        }
    }
}
