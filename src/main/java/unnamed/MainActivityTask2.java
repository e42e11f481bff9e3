/*
 * Runs a deferred home-screen action for a page position: modes 0 and 1 build a context menu and
 * trigger its click with a throwaway view tagged with the position, mode 2 posts mode 3 to the
 * home screen, and any other mode selects the page.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

public final class MainActivityTask2 implements Runnable {
    public final byte switchingField;
    public final MainActivity activity;
    public final HomeScreenView view;
    public final int position;

    public MainActivityTask2(MainActivity activity, HomeScreenView view, int position, byte switchingField) {
        this.switchingField = switchingField;
        this.activity = activity;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {
        byte b = this.switchingField;
        int viewCount = this.position;
        HomeScreenView homeScreen = this.view;
        MainActivity activity = this.activity;
        switch (b) {
            case 0:
                DesktopContextMenu2 DesktopContextMenu2 = new DesktopContextMenu2(activity, homeScreen);
                DesktopContextMenu2.populateMenu();
                View popupMenu = new View(activity);
                // The new view is never shown; it carries the position as its tag into onClick.
                popupMenu.setTag(Integer.valueOf(viewCount));
                DesktopContextMenu2.onClick(popupMenu);
                return;
            case 1:
                final ContextMenu2 ContextMenu2 = new ContextMenu2(activity, homeScreen, (byte) 2);
                ContextMenu2.populateMenu();
                final View anchorView = new View(activity);
                anchorView.setTag(Integer.valueOf(viewCount));
                ContextMenu2.onClick(anchorView);
                return;
            case 2: {
                // Mode 2 puts page selection off by one more pass through the home screen's
                // message queue, with the same activity, view and position.
                homeScreen.post(new MainActivityTask2(activity, homeScreen, viewCount, (byte) 3));
                return;
            }
            default: {
                activity.selectPage(homeScreen, viewCount, true);
                return;
            }
        }
    }
}
