/*
 * Moves a view item into a folder off the main thread. Under HomeLayoutHelper.lock it creates the
 * item's row for the folder, runs FolderCreationTask inside one database transaction, and hands
 * the integer result to FolderMoveResult on the activity's UI thread.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.calroro.os14launcher.DB.AppDatabase;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.home.HomeScreenView;

import desktop.Entity.ViewItem;

public final class MoveIntoFolderTask implements Runnable {
    public final String folderId;
    public final ViewItem item;
    public final HomeItem dropTarget;
    public final Activity activity;
    public final int position;
    public final HomeScreenView homeView;
    public final FolderDropCallback callback;

    public MoveIntoFolderTask(String folderId, ViewItem viewItem, HomeItem homeItem, Activity activity, int position, HomeScreenView homeScreenView, FolderDropCallback callback) {
        this.folderId = folderId;
        this.item = viewItem;
        this.dropTarget = homeItem;
        this.activity = activity;
        this.position = position;
        this.homeView = homeScreenView;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String folderId = this.folderId;
        ViewItem viewItem = this.item;
        HomeItem homeItem = this.dropTarget;
        Activity activity = this.activity;
        int position = this.position;
        HomeScreenView homeScreenView = homeView;
        FolderDropCallback resultCallback = callback;
        synchronized (HomeLayoutHelper.lock) {
            AppDatabase database = FileExplorerApp.getDatabase();
            ControlPanel local = database.getLocalThemeInfoDao();
            // A one-element array, so FolderCreationTask can set the flag inside the transaction
            // and FolderMoveResult can read it afterwards.
            final boolean[] resultFlag = new boolean[1];
            resultFlag[0] = false;
            int result = 0;
            boolean zeroResult = false;
            try {
                final ItemEntity row = LauncherUtils2.createRowInFolder(folderId, viewItem);
                FolderCreationTask folderCreationTask = new FolderCreationTask(local, folderId, homeItem, resultFlag, activity, viewItem, position, row);
                result = ((Integer) database.runInTransaction(new TransactionCallable(folderCreationTask, (byte) 15))).intValue();
                // zeroResult is true only when the transaction itself returns 0; after an
                // exception it stays false while result is 0, so the two cases reach
                // FolderMoveResult with different flags.
                zeroResult = result == 0;
            } catch (Exception e) {
                Log.e("HomeRepository", "move into folder failed", e);
                result = 0;
            }
            // Posted after both success and failure, while the lock is still held.
            activity.runOnUiThread(new FolderMoveResult(result, activity, resultFlag, homeScreenView, resultCallback, zeroResult));
        }
    }
}
