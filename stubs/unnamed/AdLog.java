// Stand-in for the ads SDK's logger (the ad service can't be had here): writes to the Android log.
package unnamed;

import android.util.Log;

public final class AdLog {
    public static int logLevel = Log.INFO;

    private AdLog() {
    }

    public static void debug(String message, Throwable e) {
        Log.d("Ads", message, e);
    }

    public static void error(String message, Throwable e) {
        Log.e("Ads", message, e);
    }

    public static void error(String message) {
        Log.e("Ads", message);
    }

    public static void logError(String message) {
        Log.e("Ads", message);
    }

    public static void warning(String message) {
        Log.w("Ads", message);
    }

    public static void log(String message) {
        Log.i("Ads", message);
    }
}
