package unnamed;

import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;

/** Passes an activity's action menu events on to its window callback (feature 108, the action bar). */
public final class WindowMenuDelegate {
    public final Window window;
    public boolean closingMenu;

    public WindowMenuDelegate(Window window) {
        this.window = window;
    }

    /** Tells the window callback the action bar menu closed; a close from inside that call is ignored. */
    public void closeMenu(MenuBuilder menu) {
        if (closingMenu) {
            return;
        }
        closingMenu = true;
        Window.Callback callback = window.getCallback();
        if (callback != null) {
            callback.onPanelClosed(108, menu);
        }
        closingMenu = false;
    }
}
