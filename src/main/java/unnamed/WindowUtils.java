/*
 * Switches whether window content is laid out clear of the system bars, using the platform call
 * from API 30 and decor view layout flags below it.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

/** Window helpers. */
public final class WindowUtils {

    /** false lets the content draw under the status and navigation bars. */
    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(fits);
        } else {
            View decor = window.getDecorView();
            // These three flags let content lay out behind the bars; fits true clears them, false
            // adds them, and other flags are untouched.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            int current = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(fits ? current & ~flags : current | flags);
        }
    }
}
