package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

/** Starting what a PendingIntent names (e.g. a media session's activity). */
public final class LaunchUtil {
    private LaunchUtil() {
    }

    /** Sends the intent with the given start options; false when there is none or it was cancelled. */
    public static boolean sendPendingIntent(Context context, PendingIntent intent, Bundle options) {
        if (intent == null) {
            return false;
        }
        try {
            intent.send(context, 0, null, null, null, null, options);
            return true;
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
    }
}
