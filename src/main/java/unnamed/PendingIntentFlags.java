package unnamed;

import android.os.Build;

public abstract class PendingIntentFlags {
    // PendingIntent.FLAG_MUTABLE from API 31 on, no extra flag before
    public static final int pendingIntentFlags = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
}
