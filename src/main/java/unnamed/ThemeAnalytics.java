package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/** The app-wide appearance: night mode 1 light, 2 dark, -1 following the system. */
public final class ThemeAnalytics {

    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
