package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

import desktop.Entity.ViewItem;

/**
 * An icon dragged out of a folder window onto the page (TaggedHolder.handleDrop). Once placed, the empty cell's
 * stored row becomes the item (same type, app, label and user) on the Desktop, the item's old row (itemId) is
 * deleted, an app dragged out of Hidden Apps (hiddenPackage) is unhidden, and the page reloads; not placed, the
 * drag is told so (onResult). Runs once (handled[0]).
 */
public final class DropHandler implements DropTask {
    public final boolean inFolder;
    public final boolean[] handled;
    public final String folder;
    public final int page;
    public final Activity activity;
    public final HomeScreenView homeScreen;
    public final ViewItem item;
    public final float x;
    public final float y;
    public final Runnable onPlaced;
    public final DropTask[] tasks;
    public final DropResult onResult;
    public final long itemId;
    public final String hiddenPackage;
    public final boolean shortcut;

    public DropHandler(boolean inFolder, boolean[] handled, String folder, int page, Activity activity, HomeScreenView homeScreen,
                       ViewItem item, float x, float y, Runnable onPlaced, DropTask[] tasks, DropResult onResult, long itemId,
                       String hiddenPackage, boolean shortcut) {
        this.inFolder = inFolder;
        this.handled = handled;
        this.folder = folder;
        this.page = page;
        this.activity = activity;
        this.homeScreen = homeScreen;
        this.item = item;
        this.x = x;
        this.y = y;
        this.onPlaced = onPlaced;
        this.tasks = tasks;
        this.onResult = onResult;
        this.itemId = itemId;
        this.hiddenPackage = hiddenPackage;
        this.shortcut = shortcut;
    }

    @Override
    public void onDropped(boolean placed, long slotId, ViewItem item) {
        if (this.handled[0]) {
            return;
        }
        this.handled[0] = true;
        if (!placed) {
            this.onResult.onComplete(false);
            return;
        }
        MainActivity.backgroundExecutor.execute(() -> {
            ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
            RoomQueries.update(dao.database,
                    "UPDATE ViewItemTable SET type = ?, pkg = ?, infoName = ?, label = ?, url = ?, userId = ?, isCurrentUser = ?, parentFolder = 'Desktop', pageNo = ? WHERE id = ?",
                    item.type, item.pkg, item.infoName, item.label, item.url, item.userId, item.isCurrentUser ? 1 : 0, this.page, slotId);
            if (this.itemId >= 0 && this.itemId != slotId) {
                dao.deleteById((int) this.itemId);
            }
            if (this.hiddenPackage != null) {
                FileExplorerApp.getDatabase().getHiddenAppPackageDao().deleteByPackage(this.hiddenPackage, item.isCurrentUser);
            }
            this.activity.runOnUiThread(this.homeScreen::loadItemsAsync);
        });
    }
}
