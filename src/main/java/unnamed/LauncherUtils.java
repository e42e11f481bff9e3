/*
 * Keeps the home-screen look (style, mode, hue, intensity and dark mode) in a process-wide
 * ThemeState backed by the "home_look" preferences, and switches a large-icon mode through
 * LauncherPrefs. Reads go through getConfig, which prefers pendingConfig, and then through
 * loadConfig, which builds config once with double-checked locking. refreshConfig and saveConfig
 * replace config under the same lock. Dark mode always comes from darkModeOverride when it is set,
 * and from systemDarkMode otherwise. changeCount rises on every save and on each refresh that
 * flips dark mode.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;

public abstract class LauncherUtils {
    /**
     * config holds the saved look. pendingConfig, when non-null, wins in getConfig and is cleared
     * by saveConfig.
     */
    public static volatile ThemeState config;
    public static volatile ThemeState pendingConfig;
    public static volatile boolean systemDarkMode;
    public static volatile Boolean darkModeOverride;
    public static volatile int changeCount;
    public static final Object lock = new Object();

    public static ServiceApi getServiceInstance(Context context) {
        // Play in-app review can't be had here: the stand-in hands back a review request that fails.
        return ServiceApi.create(context);
    }

    public static ThemeState getConfig(Context context) {
        ThemeState output = pendingConfig;
        if (output != null) {
            return output;
        }
        return loadConfig(context);
    }

    /**
     * Large mode counts as on only while the stored flag and its side effects all hold: labels
     * hidden and an icon size of at least 4.
     */
    public static boolean isLargeEnabled(Context context) {
        return getPrefs(context).getBoolean("large", false)
                && !LauncherPrefs.isShowHomeLabels(context)
                && LauncherPrefs.getDefaultAppIconSize(context) >= 4;
    }


    public static ThemeState loadConfig(Context context) {
        ThemeState current = config;
        if (current != null) {
            return current;
        }
        synchronized (lock) {
            // Second check under the lock, because another thread may have built config between
            // the unlocked read and taking the lock.
            if (config == null) {
                SharedPreferences prefs = getPrefs(context);
                // systemDarkMode is sampled here only on the first load; refreshConfig reuses the
                // stored value.
                systemDarkMode = HomeLayoutHelper.isDarkModeActive();
                int style = prefs.getInt("style", 0);
                int mode = prefs.getInt("mode", 0);
                float hue = prefs.getFloat("hue", 205.0f);
                float intensity = prefs.getFloat("intensity", 1.0f);
                Boolean override = darkModeOverride;
                boolean darkMode = override != null ? override : systemDarkMode;
                config = new ThemeState(style, mode, hue, intensity, darkMode);
            }
            return config;
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("home_look", 0);
    }

    public static boolean refreshConfig(Context context) {
        synchronized (lock) {
            // Calling loadConfig while holding the lock works because Java monitors are reentrant.
            // The saved look is kept and only dark mode is recomputed.
            ThemeState previous = loadConfig(context);
            Boolean override = darkModeOverride;
            boolean darkMode = override != null ? override : systemDarkMode;
            config = new ThemeState(previous.style, previous.mode, previous.hue, previous.intensity, darkMode);
            ThemeState pending = pendingConfig;
            // A pending look keeps its own values but takes the same dark-mode result.
            if (pending != null) {
                Boolean pendingOverride = darkModeOverride;
                boolean pendingDarkMode = pendingOverride != null ? pendingOverride : systemDarkMode;
                pendingConfig = new ThemeState(pending.style, pending.mode, pending.hue, pending.intensity, pendingDarkMode);
            }
            // Returns true only when dark mode flipped, for example when the override goes from
            // null to true while systemDarkMode is false. Other refreshes return false and leave
            // changeCount alone.
            if (config.darkMode == previous.darkMode) {
                return false;
            }
            changeCount++;
            return true;
        }
    }

    public static void saveConfig(Context context, int style, int mode, float hue, float intensity) {
        synchronized (lock) {
            // apply() writes in the background, so config is built from the arguments rather than
            // read back from the preferences.
            getPrefs(context).edit().putInt("style", style).putInt("mode", mode).putFloat("hue", hue).putFloat("intensity", intensity).apply();
            Boolean override = darkModeOverride;
            boolean darkMode = override != null ? override : systemDarkMode;
            config = new ThemeState(style, mode, hue, intensity, darkMode);
            pendingConfig = null;
            changeCount++;
        }
    }

    /**
     * Index 0 is true when enabling. When disabling, it tells whether large mode was active or the
     * icon size was restored. Index 1 is true when label visibility was toggled.
     */
    public static boolean[] setLargeMode(Context context, boolean enable) {
        SharedPreferences prefs = getPrefs(context);
        int defaultAppIconSize = LauncherPrefs.getDefaultAppIconSize(context);
        boolean isShowHomeLabels = LauncherPrefs.isShowHomeLabels(context);
        if (enable) {
            SharedPreferences.Editor putBoolean = prefs.edit().putBoolean("large", true);
            // Only a size below 4 is remembered. If the size was already 4 or more, an earlier
            // small_stop value stays.
            if (defaultAppIconSize < 4) {
                putBoolean.putInt("small_stop", defaultAppIconSize);
            }
            putBoolean.apply();
            if (defaultAppIconSize != 4) {
                LauncherPrefs.setAppIconSize(context, 4);
            }
            if (isShowHomeLabels) {
                LauncherPrefs.setShowHomeLabels(context, false);
            }
            return new boolean[]{true, isShowHomeLabels};
        }
        // Read before the flag is cleared, since isLargeEnabled checks that flag.
        boolean wasLarge = isLargeEnabled(context);
        prefs.edit().putBoolean("large", false).apply();
        // Falls back to the home icon size when no small size was stored. The size is restored
        // only when the current size is exactly 4 and the saved value differs; for example, a
        // saved 3 sets size 3 and reports a change.
        int savedSize = prefs.getInt("small_stop", LauncherPrefs.getHomeAppIconSize(context));
        if (defaultAppIconSize == 4 && savedSize != 4) {
            LauncherPrefs.setAppIconSize(context, savedSize);
            wasLarge = true;
        }
        if (!isShowHomeLabels) {
            LauncherPrefs.setShowHomeLabels(context, true);
        }
        return new boolean[]{wasLarge, !isShowHomeLabels};
    }

}
