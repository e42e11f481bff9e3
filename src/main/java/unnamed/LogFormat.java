package unnamed;

import android.util.Log;

/** Logs a message followed by a number under a tag. */
public final class LogFormat {
    private LogFormat() {
    }

    public static void warnValue(StringBuilder builder, String message, int value, String tag) {
        builder.append(message).append(value);
        Log.w(tag, builder.toString());
    }
}
