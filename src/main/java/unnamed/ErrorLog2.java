package unnamed;

import android.util.Log;

/** Logs a failure the caller then steps around (a missing view, a null it cannot use). */
public final class ErrorLog2 implements ColorsCallback {
    private static final String TAG = "Launcher";

    /** Kind 26 (ViewLuminanceTracker): a wallpaper colours listener that refreshes every tracked view. */
    public final byte kind;

    private ErrorLog2() {
        this.kind = 0;
    }

    public ErrorLog2(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onColorsChanged(android.app.WallpaperColors colors, int which) {
        ViewLuminanceTracker.refreshAll();
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void fail(String message) {
        Log.e(TAG, message);
    }

    public static void failNull(String message) {
        Log.e(TAG, message);
    }

    public static void log(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void report(String message) {
        Log.e(TAG, message);
    }
}
