/*
 * Receives menu item selections, answering with a boolean, and notices of a menu's mode change.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuItemListener {
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
    void onMenuModeChanged(MenuBuilder menu);
}
