/*
 * Holds the context's NotificationManager, looked up once when constructed, so callers share a
 * single reference.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/** The notification service of a context. */
public final class NotificationHelper {

    public final NotificationManager manager;

    public NotificationHelper(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
