package unnamed;

import android.content.Context;

/** Settings about the notification permission prompt. */
public final class NotificationPrefs {

    /** Remembers that the user declined the notification permission. */
    public static void setNotificationAskDeclined(Context context) {
        PreferencesProvider.getPreferences(context.getApplicationContext()).edit()
                .putBoolean("notification_ask_declined", true).apply();
    }
}
