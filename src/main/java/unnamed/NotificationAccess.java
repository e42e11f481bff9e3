package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

/** The app's notification listener and whether the user has given it access. */
public final class NotificationAccess {
    /** Set by the application at start. */
    public static ComponentName serviceComponent;

    public static boolean isGranted(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return serviceComponent != null && enabled != null && enabled.contains(serviceComponent.flattenToString());
    }
}
