package unnamed;

import android.app.Activity;

/** The activity that asked for permissions, handed to PermissionUtils with the result. */
public final class ActivityPermissionHost {
    public final Activity activity;

    public ActivityPermissionHost(Activity activity) {
        this.activity = activity;
    }
}
