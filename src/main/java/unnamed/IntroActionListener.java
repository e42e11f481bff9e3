/*
 * Sends one runtime permission request from the intro activity, chosen by kind. The request code
 * passed with each request comes back in the activity's permission result callback, so each of the
 * three requests can be told apart there.
 */
package unnamed;

import android.os.Build;

import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.MainActivity;

/**
 * The permission rows' actions: kind 0 asks for location (request 6103), kind 2 for storage or media
 * (6101), kind 3 for notifications (6102).
 */
public final class IntroActionListener implements Runnable {
    public final IntroActivity activity;
    public final byte kind;

    public IntroActionListener(IntroActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                activity.requestPermissions(MainActivity.locationPermissions, 6103);
                break;
            case 2:
                // On API level 33 and above, the media permissions are requested in place of the
                // storage ones, under the same request code.
                activity.requestPermissions(Build.VERSION.SDK_INT >= 33
                        ? MainActivity.MEDIA_PERMISSIONS : MainActivity.STORAGE_PERMISSIONS, 6101);
                break;
            // This branch takes every kind other than 0 and 2, not only kind 3.
            default:
                activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 6102);
                break;
        }
    }
}
