/*
 * Holding HomeLayoutHelper.lock, builds a folder row for each of the two items and runs a
 * FolderCreationTask inside a database transaction. It then posts a FolderMoveResult to the UI
 * thread with the transaction's integer result and whether the transaction completed.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.calroro.os14launcher.DB.AppDatabase;
import com.calroro.os14launcher.FileExplorerApp;

import desktop.Entity.ViewItem;

/**
 * Kind 2: an app dropped on another app makes a folder named folderName on page: the target's
 * place becomes the folder icon and both apps go inside it (one database transaction), then the
 * callback hears how it went on the main thread.
 */
public final class CreateFolderTask implements Runnable {
    public final byte kind;
    public final int page;
    public final String folderName;
    public final ViewItem targetItem;
    public final ViewItem droppedItem;
    public final Activity activity;
    public final FolderDropCallback callback;

    public CreateFolderTask(byte kind, int page, String folderName, ViewItem targetItem, ViewItem droppedItem, Activity activity, FolderDropCallback callback) {
        this.kind = kind;
        this.page = page;
        this.folderName = folderName;
        this.targetItem = targetItem;
        this.droppedItem = droppedItem;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Other code synchronised on the same lock cannot interleave with building and writing
        // these rows.
        synchronized (HomeLayoutHelper.lock) {
            AppDatabase database = FileExplorerApp.getDatabase();
            ControlPanel local = database.getLocalThemeInfoDao();
            int result;
            boolean finished = false;
            try {
                // Both rows are made before the transaction, from folderName and each item. The
                // transaction callable (kind 15) then runs the task, and its Integer value becomes
                // the result.
                ItemEntity targetRow = LauncherUtils2.createRowInFolder(this.folderName, this.targetItem);
                ItemEntity droppedRow = LauncherUtils2.createRowInFolder(this.folderName, this.droppedItem);
                FolderCreationTask task = new FolderCreationTask(local, this.targetItem, this.droppedItem, this.activity, this.page, this.folderName, targetRow, droppedRow);
                result = ((Integer) database.runInTransaction(new TransactionCallable(task, (byte) 15))).intValue();
                finished = true;
            } catch (Exception e) {
                Log.e("HomeRepository", "create folder failed", e);
                result = 0;
            }
            // Posted on failure as well, while the lock is still held; the posted runnable runs
            // later on the UI thread with a fresh one-element boolean array and null.
            this.activity.runOnUiThread(new FolderMoveResult(result, this.activity, new boolean[1], null, this.callback, finished));
        }
    }
}
