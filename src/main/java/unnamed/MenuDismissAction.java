package unnamed;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

import desktop.Entity.ViewItem;

/**
 * The remove row of a folder's or widget's menu inside an open folder window: the item's stored row is deleted
 * (a removed folder's apps move to the current page, in free cells), the page reloads and onDone runs.
 */
public final class MenuDismissAction implements Runnable {
    public final MainActivity activity;
    public final ViewItem item;
    public final HomeScreenView homeScreen;
    public final Runnable onDone;
    public final boolean folder;

    /** A folder. */
    public MenuDismissAction(MainActivity activity, ViewItem item, HomeScreenView homeScreen, Runnable onDone) {
        this.activity = activity;
        this.item = item;
        this.homeScreen = homeScreen;
        this.onDone = onDone;
        this.folder = true;
    }

    /** A widget. */
    public MenuDismissAction(MainActivity activity, HomeScreenView homeScreen, Runnable onDone, ViewItem item) {
        this.activity = activity;
        this.item = item;
        this.homeScreen = homeScreen;
        this.onDone = onDone;
        this.folder = false;
    }

    @Override
    public void run() {
        final int page = this.homeScreen.getPage();
        MainActivity.backgroundExecutor.execute(() -> {
            ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
            if (this.folder) {
                RoomQueries.update(dao.database, "UPDATE ViewItemTable SET parentFolder = 'Desktop', pageNo = ?, xP = -1, yP = -1, xL = -1, yL = -1 WHERE parentFolder = ?", page, this.item.label);
            }
            dao.deleteById((int) this.item.mID);
            this.activity.runOnUiThread(this.homeScreen::loadItemsAsync);
        });
        this.onDone.run();
    }
}
