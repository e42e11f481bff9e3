package unnamed;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;

/**
 * Kind 0 removes home page page of pageCount, off the main thread (the page menu's "Remove page",
 * ComponentHolder kind 7; the page editor's remove button through LauncherUtils2.removeDesktopPage):
 * its icons, folders and widgets go, the items of later pages move one page down; then, on the UI
 * thread, the page count drops by one, the pages are rebuilt and onDone (if set) runs. One page
 * always stays.
 */
public final class PageSwitchTask implements Runnable {
    public final MainActivity activity;
    public final int page;
    public final int pageCount;
    public final byte kind;
    /** Runs on the UI thread once the pages are rebuilt. */
    public Runnable onDone;

    public PageSwitchTask(MainActivity activity, int page, int pageCount, byte kind) {
        this.activity = activity;
        this.page = page;
        this.pageCount = pageCount;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (pageCount <= 1 || page < 0 || page >= pageCount) return;
        ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
        for (ItemEntity item : dao.query("SELECT * FROM ViewItemTable WHERE pageNo >= ? AND parentFolder IN ('Desktop', 'Widgets')", page)) {
            if (item.pageNo == page) {
                // A folder goes together with the apps in it.
                if ("AppFolderIcon".equals(item.type)) {
                    for (ItemEntity child : dao.getFolderItems(item.label)) {
                        dao.deleteItem(child);
                    }
                }
                dao.deleteItem(item);
            } else {
                item.pageNo--;
                dao.updateItem(item);
            }
        }
        activity.runOnUiThread(() -> {
            LauncherPrefs.setPageCount(activity, pageCount - 1);
            activity.pageCount = pageCount - 1;
            activity.refreshPages();
            if (onDone != null) onDone.run();
        });
    }
}
