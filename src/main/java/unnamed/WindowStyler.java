package unnamed;

import android.view.Window;

import androidx.core.view.WindowCompat;

/** Window decoration: drawing behind the bars and the status bar's icon colour. */
public final class WindowStyler {

    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        WindowCompat.setDecorFitsSystemWindows(window, fits);
    }

    /** light: light status bar icons (for a dark background); otherwise dark icons. */
    public static void setStatusBarStyle(Window window, boolean light) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(!light);
    }
}
