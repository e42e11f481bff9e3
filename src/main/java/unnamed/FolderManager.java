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
