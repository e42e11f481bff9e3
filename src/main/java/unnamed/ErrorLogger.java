/*
 * Static helpers for caught errors: log writes the error and its message at error level, while the
 * other two methods only throw.
 */
package unnamed;

import android.util.Log;

/** Logs errors the code catches and goes on after. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }

    public static void throwNoSuchElement() {
        throw new java.util.NoSuchElementException();
    }

    public static void unreachable() {
        throw new IllegalStateException("unreachable");
    }
}
