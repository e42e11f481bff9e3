package unnamed;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dock.HomeDock;

/** The one open folder view, and the dock's folders (dock items of type 7, found by folderId). */
public final class FolderManager {
    public static FolderView openFolder;

    private FolderManager() {
    }

    /** The dock index of the folder with this id, or -1. */
    public static int indexOf(HomeDock dock, String folderId) {
        for (int i = 0; i < dock.items.size(); i++) {
            DockItem item = dock.items.get(i);
            if (item.type == 7 && folderId != null && folderId.equals(item.folderId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The apps held by the dock folder that folder stands for (its folderId in infoName, else its
     * label), in slot order; empty when the dock has no such folder.
     */
    public static java.util.ArrayList loadItems(MainActivity activity, HomeItem folder) {
        HomeDock dock = activity.homeDock;
        int index = dock == null ? -1 : indexOf(dock, folder.infoName != null ? folder.infoName : folder.label);
        return index < 0 ? new java.util.ArrayList() : new java.util.ArrayList(dock.items.get(index).children);
    }

    /** Takes the child at childIndex out of the dock folder; a folder left empty leaves the dock. */
    public static void removeChild(HomeDock dock, String folderId, int childIndex) {
        int index = indexOf(dock, folderId);
        if (index < 0) {
            return;
        }
        DockItem folder = dock.items.get(index);
        if (childIndex < 0 || childIndex >= folder.children.size()) {
            return;
        }
        folder.children.remove(childIndex);
        if (folder.children.isEmpty()) {
            dock.removeItem(index);
        } else {
            dock.replaceItem(index, folder);
        }
    }

    /** Drops item on the dock item at dockIndex: into that folder, or into a new folder with that app. */
    public static boolean merge(MainActivity activity, HomeDock dock, int dockIndex, DockItem item) {
        dock.folderHoverIndex = dockIndex;
        return activity.tryAddToDock(item);
    }
}
