package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A one-button notice dialog: key names the string resource it shows (e.g. "open_control_center_confirmation",
 * when no Control Center app is installed) or is the message itself (the file manager's "permission not
 * available" notes); kind 0 is the plain notice with an OK button.
 */
public final class ConfirmationDialog {
    public final Activity activity;
    public final String key;
    public final int kind;

    public ConfirmationDialog(Activity activity, String key, int kind) {
        this.activity = activity;
        this.key = key;
        this.kind = kind;
    }

    public void show() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        int res = activity.getResources().getIdentifier(key, "string", activity.getPackageName());
        new AlertDialog.Builder(activity)
                .setMessage(res != 0 ? activity.getString(res) : key)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
