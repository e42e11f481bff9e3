package unnamed;

import desktop.Entity.ViewItem;

/** Told when a home item was dropped, to store it. */
public interface ItemSelector {
    void handleItemDrop(ViewItem item);
}
