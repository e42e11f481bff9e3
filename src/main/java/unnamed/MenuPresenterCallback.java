package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/** Told by a menu presenter when its menu closes or a submenu opens. */
public interface MenuPresenterCallback {
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    /** Returns whether the callback handled the submenu. */
    boolean onOpenSubMenu(MenuBuilder subMenu);
}
