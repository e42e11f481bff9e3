package unnamed;

import desktop.Entity.ViewItem;

/** Told how a drop onto a home page ended (DesktopUtils.placeOnDesktop): placed in slotId's cell, or not placed. */
public interface DropTask {
    void onDropped(boolean placed, long slotId, ViewItem item);
}
