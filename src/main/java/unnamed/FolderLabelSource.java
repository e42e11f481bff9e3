package unnamed;

import com.calroro.os14launcher.dock.HomeDock;

/** The unread count a dock item's badge shows: its app's count, a fixed slot's count, or the sum over a dock folder's apps. */
public final class FolderLabelSource {
    public final HomeDock dock;
    public final DockItem item;
    /** The task bar slot of each fixed dock type (HomeIconBinder.loadIcon's keys). */
    static final String[] SLOT_KEYS = {"call", "message", "chrome", "camera"};

    public FolderLabelSource(HomeDock dock, DockItem item) {
        this.dock = dock;
        this.item = item;
    }

    public int getCount() {
        // A fixed slot (phone, messages, browser, camera) shows the count of its app's notifications (MainActivity.notifications).
        if (this.item.type >= 1 && this.item.type <= 4) {
            return ((com.calroro.os14launcher.activity.MainActivity) this.dock.getContext()).getUnreadCount(SLOT_KEYS[this.item.type - 1]);
        }
        if (BadgeManager.counts.isEmpty()) {
            return 0;
        }
        if (this.item.type == 7) {
            int sum = 0;
            for (Object child : this.item.children) {
                sum += countOf((DockItem) child);
            }
            return sum;
        }
        return countOf(this.item);
    }

    private static int countOf(DockItem item) {
        if (item.pkg == null || item.pkg.isEmpty()) {
            return 0;
        }
        Integer count = BadgeManager.counts.get(BadgeManager.keyOf(item.pkg, item.userId, item.isCurrentUser));
        return count != null ? count : 0;
    }
}
