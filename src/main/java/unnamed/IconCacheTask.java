/*
 * Runs one of four jobs chosen by mode. Mode 0 builds the icon path cache from the local theme
 * icon table, using IconPathCache.lock and its loading flag so that only one load runs at a time.
 * A caller arriving during a load gets a mode 1 task that polls every 300 ms on the main looper
 * until the load ends. Mode 2 runs the callback and logs any RuntimeException, and any other mode
 * runs it only when StatsGate is enabled.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;

import java.util.HashMap;
import java.util.List;

public final class IconCacheTask implements Runnable {
    public final byte mode;
    public final Runnable callback;

    public IconCacheTask(Runnable runnable, byte b) {
        mode = b;
        callback = runnable;
    }

    @Override
    public final void run() {
        byte b = mode;
        final Runnable runnable = callback;
        switch (b) {
            case 0:
                // Checking and setting loading under one lock stops two callers from both starting
                // a load; the one that loses waits through the mode 1 poll instead.
                synchronized (IconPathCache.lock) {
                    if (IconPathCache.loading) {
                        if (runnable != null) {
                            new Handler(Looper.getMainLooper()).postDelayed(new IconCacheTask(runnable, (byte) 1), 300L);
                        }
                        return;
                    }
                    IconPathCache.loading = true;
                }
                try {
                    List icons = (List) RoomQueries.run((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeIconDao().database, true, false,
                            new LocalThemeIconQuery((byte) 0));
                    HashMap map = new HashMap();
                    for (LocalThemeIcon icon : (List<LocalThemeIcon>) icons) {
                        if (icon.iconPath != null) {
                            String str = icon.packageName;
                            String str2 = icon.activityName;
                            // A row without an activity takes the bare package key and overwrites
                            // it. A row with one gets a package/activity key and fills the bare
                            // package key only if that key is still empty, so among several
                            // activities the first row read keeps the package slot.
                            if (str2 == null || str2.isEmpty()) {
                                map.put(str, icon.iconPath);
                            } else {
                                map.put(str + "/" + str2, icon.iconPath);
                                if (!map.containsKey(str)) {
                                    map.put(str, icon.iconPath);
                                }
                            }
                            Log.d("LocalThemeIconLoader", "Cached icon: " + str + " (activity: " + str2 + ") -> " + icon.iconPath);
                        }
                    }
                    // The finished map and both flags are published together under the lock.
                    synchronized (IconPathCache.lock) {
                        IconPathCache.iconPaths = map;
                        IconPathCache.initialized = true;
                        IconPathCache.loading = false;
                    }
                    Log.d("LocalThemeIconLoader", "Icon path cache initialized with " + map.size() + " entries");
                    if (runnable != null) {
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }
                } catch (Exception e) {
                    Log.e("LocalThemeIconLoader", "Error initializing icon path cache", e);
                    // On failure initialized is left as it was and loading is cleared, so waiting
                    // mode 1 tasks stop polling and the callback still runs.
                    synchronized (IconPathCache.lock) {
                        IconPathCache.loading = false;
                    }
                    if (runnable != null) {
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }
                }
                return;
            case 1:
                // Runs runnable once the cache is ready or no load is running any more. While a
                // load is still running it checks again 300 ms later.
                if (runnable != null) {
                    if (IconPathCache.initialized || !IconPathCache.loading) {
                        runnable.run();
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new IconCacheTask(runnable, (byte) 1), 300L);
                    }
                    return;
                }
                return;
            case 2:
                try {
                    runnable.run();
                    return;
                } catch (RuntimeException e2) {
                    Log.w("LauncherStats", "not counted", e2);
                    return;
                }
            default:
                StatsGate.ensureLoaded();
                if (StatsGate.enabled) {
                    runnable.run();
                }
                return;
        }
    }
}
