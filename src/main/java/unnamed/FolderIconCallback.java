package unnamed;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;

import desktop.Entity.ViewItem;

import java.util.List;

/**
 * Kind 28: the folder-icon picker of the desktop menu (DesktopContextMenu, tag 4). The picked entry's index into
 * R.array.folder_imgs becomes the folder's folderIconIndex; the folder row is saved off the main thread and its
 * home page reads its items again.
 */
public final class FolderIconCallback implements IconPickListener {
    public final MainActivity activity;
    public final ViewItem folder;
    public final byte kind;

    public FolderIconCallback(MainActivity activity, ViewItem folder, byte kind) {
        this.activity = activity;
        this.folder = folder;
        this.kind = kind;
    }

    @Override
    public void onIconPicked(IconPickerItem item) {
        final ViewItem target = this.folder;
        target.folderIconIndex = item.index;
        final MainActivity main = this.activity;
        LauncherUtils2.executor.execute(() -> {
            ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
            List<ItemEntity> rows = dao.findItems(target.label, target.pageNo, target.parentFolder, "AppFolderIcon");
            for (ItemEntity row : rows) {
                row.folderIconIndex = target.folderIconIndex;
                dao.update(row);
            }
            main.runOnUiThread(() -> main.refreshPage(target.pageNo));
        });
    }
}
