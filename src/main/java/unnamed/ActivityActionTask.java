/*
 * Runnable that performs one of two actions on a MainActivity, chosen by the mode byte. Mode 0
 * stores the path and flag as the activity's pending values and applies them. Any other mode
 * queries the app database's file entries for that path and flag, then delivers the result to the
 * activity's result target.
 */
package unnamed;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;

public final class ActivityActionTask implements Runnable {
    public final byte mode;
    public final MainActivity activity;
    public final String path;
    public final boolean flag;

    public ActivityActionTask(MainActivity mainActivity, String string, boolean bl, byte by) {
        this.mode = by;
        this.activity = mainActivity;
        this.path = string;
        this.flag = bl;
    }

    @Override
    public final void run() {
        byte by = this.mode;
        boolean bl = this.flag;
        String path = this.path;
        MainActivity mainActivity = this.activity;
        switch (by) {
            case 0: {
                boolean bl3 = MainActivity.isActive;
                // Pending values are applied only to an activity that is neither finishing nor
                // destroyed.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    mainActivity.pendingPath = path;
                    mainActivity.pendingFlag = bl;
                    mainActivity.applyPending();
                }
                return;
            }
            default: {
                boolean bl2 = MainActivity.isActive;
                // The database query runs on whatever thread runs this task.
                MainActivity.deliverResult(mainActivity.resultTarget, FileExplorerApp.getDatabase().fileEntryDao().findEntries(path, bl));
                return;
            }
        }
    }
}
