/*
 * Loads the gesture list off the UI thread for a GestureSettings screen and posts a TaskRunnable5
 * back to the UI thread with the result. Mode 0 first fetches the gesture DAO from the app
 * database and runs a one-time repair; any other mode reuses that DAO. A mode-0 run must therefore
 * come first.
 */
package unnamed;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.gesture.GestureSettings;

public final class GestureSettingsTask implements Runnable {
    public final byte mode;
    public final GestureSettings settings;

    public GestureSettingsTask(GestureSettings gestureSettings, byte b) {
        this.mode = b;
        this.settings = gestureSettings;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GestureSettings gestureSettings = this.settings;
        switch (this.mode) {
            case 0:
                gestureSettings.mainBinding = FileExplorerApp.getDatabase().getGestureDataDao();
                // The repair runs before getAll, so the loaded list already reflects the repaired
                // data.
                EnglishKeys.repairGesturesOnce(gestureSettings.activity);
                gestureSettings.gestureList = gestureSettings.mainBinding.getAll();
                gestureSettings.runOnUiThread(new TaskRunnable5(this, (byte) 18));
                return;
            default:
                // Reuses the DAO stored by an earlier mode-0 run; mainBinding is not set here.
                gestureSettings.gestureList = gestureSettings.mainBinding.getAll();
                gestureSettings.runOnUiThread(new TaskRunnable5(this, (byte) 19));
                return;
        }
    }
}
