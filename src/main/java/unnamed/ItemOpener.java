package unnamed;

import desktop.Entity.ViewItem;

/** Opens (launches or adds) a home item. */
public interface ItemOpener {
    void openItem(ViewItem item);
}
