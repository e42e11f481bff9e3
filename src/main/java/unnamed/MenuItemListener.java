package unnamed;

import android.view.MenuItem;

/**
 * Receives item selections and mode changes from a MenuBuilder.
 */
public interface MenuItemListener {
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
    void onMenuModeChanged(MenuBuilder menu);
}
