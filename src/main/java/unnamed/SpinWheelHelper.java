package unnamed;

import android.app.Activity;

/** Opens the daily reward wheel (settings' spin-wheel row). */
public final class SpinWheelHelper {
    private SpinWheelHelper() {
    }

    public static void showSpinWheel(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new SpinWheelDialog(activity).show();
    }
}
