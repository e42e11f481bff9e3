package unnamed;

import androidx.appcompat.view.menu.MenuItemImpl;

/** Exposes references to its {@link MenuItemImpl}. */
public interface MenuItemHolder {
    /**
     * Returns the data currently bound; setItemData replaces it.
     */
    MenuItemImpl getItemData();

    void setItemData(MenuItemImpl data);
}
