package unnamed;

/** Exposes references to its {@link MenuItemData}. */
public interface MenuItemHolder {
    /**
     * Returns the data currently bound; setItemData replaces it.
     */
    MenuItemData getItemData();

    void setItemData(MenuItemData data);
}
