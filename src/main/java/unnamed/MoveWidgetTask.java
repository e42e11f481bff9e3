/*
 * Moves a stored widget entry in a background Runnable and reports whether the move changed any
 * rows. run optionally checks for an existing item and runs a WidgetMoveQuery through
 * DatabaseCalls.perform. It then always posts a MoveResultRunnable with the outcome to the main
 * looper. The callback therefore gets exactly one result per run, on the main thread, even after
 * an exception.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;

import java.util.function.Consumer;

public final class MoveWidgetTask implements Runnable {
    public final boolean skipCheck;

    public final String packageName;

    public final int fromPos;

    public final int toPos;

    public final boolean wide;

    public final int spanX;

    public final int spanY;

    public final int screenIndex;

    public final Consumer callback;

    public MoveWidgetTask(boolean skipCheck, String packageName, int fromPos, int toPos, boolean wide, int spanX, int spanY, int screenIndex, Consumer callback) {
        this.skipCheck = skipCheck;
        this.packageName = packageName;
        this.fromPos = fromPos;
        this.toPos = toPos;
        this.wide = wide;
        this.spanX = spanX;
        this.spanY = spanY;
        this.screenIndex = screenIndex;
        this.callback = callback;
    }

    public void run() {
        boolean found = false;
        try {
            ControlPanel controlPanel = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
            // Without skipCheck, a widget already at the target position prevents the move.
            if (this.skipCheck || controlPanel.findItem(this.packageName, this.fromPos, this.toPos) == null) {
                Object object;
                // The two branches differ only in the final byte given to WidgetMoveQuery: 1 for a
                // wide widget and 0 otherwise.
                if (this.wide) {
                    object = DatabaseCalls.perform((AppDatabase_Impl) controlPanel.database, false, true,
                            new WidgetMoveQuery(this.toPos, this.spanY, this.screenIndex, this.packageName, this.skipCheck, this.fromPos, this.spanX, (byte) 1));
                } else {
                    object = DatabaseCalls.perform((AppDatabase_Impl) controlPanel.database, false, true,
                            new WidgetMoveQuery(this.toPos, this.spanY, this.screenIndex, this.packageName, this.skipCheck, this.fromPos, this.spanX, (byte) 0));
                }
                // The query result is read as a count of affected rows. Only a positive count
                // marks the move as done, so zero leaves found false.
                int affected = ((Integer)object).intValue();
                if (affected > 0) {
                    found = true;
                }
            }
        } catch (Exception exception) {
            // Any failure, including the cast of the result, is logged under the HomeRepository
            // tag with a message naming fromPos, and is reported as not moved.
            ShortcutPrefs.logError(exception, ShortcutPrefs.buildMessage("could not move widget ", this.fromPos, ": "), "HomeRepository");
            found = false;
        }
        // Posting to a new main-looper Handler makes the callback run on the main thread, whatever
        // thread ran this task.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new MoveResultRunnable(this.callback, found, (byte)0));
    }
}
