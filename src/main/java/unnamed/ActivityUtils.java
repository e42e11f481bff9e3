package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/** Home-screen checks shared by the menus and the dock. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** A stand-in for the menu row at index: menus read the chosen entry from the clicked view's Integer tag. */
    public static View optionView(Context context, int index) {
        View view = new View(context);
        view.setTag(index);
        return view;
    }

    /** True when the user locked the home layout: nothing may then be moved or removed. */
    public static boolean isHomeLayoutLocked(Context context) {
        return LauncherPrefs.isHomeLayoutLocked(context.getApplicationContext());
    }

    /** True once the activity is finishing or destroyed, when no more UI work should be started from it. */
    public static boolean isFinishingOrDestroyed(android.app.Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /** Tells the user the home layout is locked. */
    public static void showLayoutLockedHint(Context context) {
        Toast.makeText(context, com.system.launcher.ios14.R.string.home_layout_locked, Toast.LENGTH_SHORT).show();
    }
}
