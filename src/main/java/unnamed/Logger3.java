package unnamed;

import android.view.WindowManager;

public final class Logger3 {

    private Logger3() {
    }

    /** Sets how the window lays out around a display cutout (a LAYOUT_IN_DISPLAY_CUTOUT_MODE_* value). */
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }

    public static void log(String message) {
        android.util.Log.w("Logger3", message);
    }
}
