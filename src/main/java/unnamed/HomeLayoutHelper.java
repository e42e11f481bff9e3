/*
 * Resolves the launcher's light or dark appearance and caches the stored choice in a volatile
 * static, so later reads skip SharedPreferences. "system" follows the device's night-mode flag,
 * and the system bar icon style follows the result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** The appearance setting ("light", "dark" or "system"); DesktopUtils has the same members. */
public final class HomeLayoutHelper {

    /** Null until getAppearanceSetting first reads the preference. */
    public static volatile String appearanceCache;
    /** Held by whoever reads and rewrites the home layout rows (folder moves and collapses), so they do not interleave. */
    public static final Object lock = new Object();


    private HomeLayoutHelper() {
    }

    public static String getAppearanceSetting(Context context) {
        String cached = appearanceCache;
        // The first call reads and normalises the preference: any value other than "light" or
        // "dark", such as "auto", is cached as "system". Two threads making the first call at once
        // may both read, but they store the same value.
        if (cached == null) {
            SharedPreferences preferences = PreferencesProvider.getPreferences(context.getApplicationContext());
            String savedTheme = preferences.getString("appearance", "system");
            if (!"light".equals(savedTheme) && !"dark".equals(savedTheme)) {
                savedTheme = "system";
            }
            appearanceCache = savedTheme;
            return savedTheme;
        }
        return cached;
    }

    public static boolean isDarkModeActive() {
        String mode = appearanceCache;
        // This never reads preferences, so before getAppearanceSetting has run it uses the
        // system's night mode even when the saved choice is "light" or "dark".
        if (mode == null) {
            mode = "system";
        }
        if (mode.equals("dark")) {
            return true;
        }
        // Masking with 0x30 keeps the night-mode bits, and 32 means night mode is on.
        return !mode.equals("light") && (Resources.getSystem().getConfiguration().uiMode & 0x30) == 32;
    }

    public static boolean isDarkMode(Context context) {
        String mode = getAppearanceSetting(context);
        return mode.equals("dark")
                || !mode.equals("light") && (Resources.getSystem().getConfiguration().uiMode & 0x30) == 32;
    }

    public static void applySystemBarStyle(Activity activity) {
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        // Light bars have dark icons, and they are used whenever the resolved appearance is not
        // dark.
        boolean lightBar = !isDarkMode(activity);
        controller.setAppearanceLightStatusBars(lightBar);
        controller.setAppearanceLightNavigationBars(lightBar);
    }
}
