package unnamed;

/** The notification permission group (a runtime permission from Android 13 on). */
public final class NotificationPermission {
    public static final String[] PERMISSIONS = android.os.Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.POST_NOTIFICATIONS"} : new String[0];
}
