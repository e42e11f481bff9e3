/*
 * Builds and holds a set of cache objects for one context: three BatteryStatusTracker instances
 * told apart by a byte kind of 0, 1 and 2, plus a LegacyCache only below API 28. The trackers
 * receive the application context, while the context passed in is kept as-is in the context field.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.Objects;

public final class CacheManager {
    public final Context context;
    public final LegacyCache legacyCache;
    public final Cache metadataCache;
    public final Cache cache;
    public final BatteryStatusTracker diskCache;

    public CacheManager(Context context, Config config) {
        // requireNonNull makes construction fail with NullPointerException when the application
        // context is null.
        Context applicationContext = Objects.requireNonNull(context.getApplicationContext());
        BatteryStatusTracker batteryStatusTracker = new BatteryStatusTracker(applicationContext, config, (byte) 0);
        Context applicationContext2 = Objects.requireNonNull(context.getApplicationContext());
        BatteryStatusTracker batteryStatusTracker2 = new BatteryStatusTracker(applicationContext2, config, (byte) 1);
        // Stays null on API 28 and above, so readers of legacyCache have to handle null.
        LegacyCache legacyCache = null;
        // Only created below Android 9 (API 28)
        if (Build.VERSION.SDK_INT < 28) {
            Context applicationContext3 = context.getApplicationContext();
            legacyCache = new LegacyCache(applicationContext3, config);
        }
        Context applicationContext4 = Objects.requireNonNull(context.getApplicationContext());
        BatteryStatusTracker batteryStatusTracker3 = new BatteryStatusTracker(applicationContext4, config, (byte) 2);
        this.context = context;
        // Kind 0 becomes cache, kind 1 diskCache and kind 2 metadataCache.
        this.cache = batteryStatusTracker;
        this.diskCache = batteryStatusTracker2;
        this.legacyCache = legacyCache;
        this.metadataCache = batteryStatusTracker3;
    }
}
