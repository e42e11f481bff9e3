package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.home.HomeScreenView;

/**
 * Back on the main thread after a folder transaction: result 0 (and the transaction finished) is
 * success; any other result is the id of the message that says why not, shown to the user.
 */
public final class FolderMoveResult implements Runnable {
    public final int result;
    public final Activity activity;
    public final boolean[] folderMissing;
    public final HomeScreenView page;
    public final FolderDropCallback callback;
    public final boolean finished;

    public FolderMoveResult(int result, Activity activity, boolean[] folderMissing, HomeScreenView page, FolderDropCallback callback, boolean finished) {
        this.result = result;
        this.activity = activity;
        this.folderMissing = folderMissing;
        this.page = page;
        this.callback = callback;
        this.finished = finished;
    }

    @Override
    public void run() {
        boolean success = this.finished && this.result == 0;
        if (!success && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            ToastHelper.makeText(this.activity, this.result != 0 ? this.result : com.system.launcher.ios14.R.string.something_went_wrong, 0).show();
        }
        if (this.callback != null) {
            this.callback.onDone(success);
        }
    }
}
