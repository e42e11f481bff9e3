package unnamed;

import android.util.Log;

/** Debug-level progress messages of the background engines. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String message) {
        Log.d("Launcher", message);
    }
}
