package unnamed;

import android.util.Log;

import java.util.Locale;

/** Logging helper class. */
public abstract class VolleyLog {

    /** Whether or not the Volley should print verbose logs. */
    public static final boolean ENABLE_LOGGING = Log.isLoggable("Volley", Log.VERBOSE);

    /** Used to skip this class's own frames when looking for the caller. */
    public static final String CLASS_NAME = VolleyLog.class.getName();

    /** Logs verbose messages. */
    public static void logVerbose(String format, Object... args) {
        // ENABLE_LOGGING is read once when the class loads, so a later change of log level does
        // not affect it.
        if (ENABLE_LOGGING) {
            Log.v("Volley", buildMessage(format, args));
        }
    }

    /** Logs debug messages. */
    public static void logDebug(String format, Object... args) {
        // Debug and error messages are logged whether or not ENABLE_LOGGING is set.
        Log.d("Volley", buildMessage(format, args));
    }

    /** Logs error messages. */
    public static void logError(String format, Object... args) {
        Log.e("Volley", buildMessage(format, args));
    }


    /** Formats and returns a log message. */
    public static String buildMessage(String format, Object... args) {
        // Locale.US keeps number formatting the same on every device.
        String msg = String.format(Locale.US, format, args);
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        // Remains "<unknown>" if every frame belongs to VolleyLog.
        String caller = "<unknown>";
        // Walk up the stack looking for the first caller outside of VolleyLog.
        // It will be at least two frames up, so start there.
        for (int i = 2; i < trace.length; i++) {
            if (trace[i].getClassName().equals(CLASS_NAME)) {
                continue;
            }
            String clazz = trace[i].getClassName();
            // Package and outer class names are stripped, e.g. "pkg.Outer$Inner" becomes "Inner".
            clazz = clazz.substring(clazz.lastIndexOf('.') + 1);
            clazz = clazz.substring(clazz.lastIndexOf('$') + 1);
            caller = clazz + "." + trace[i].getMethodName();
            break;
        }
        // Produces lines like "[12] Inner.run: message".
        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, msg);
    }
}
