package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.system.launcher.ios14.R;

/**
 * A yes/no confirmation before a settings action. Mode "backup_confirmation" writes the backup
 * (TaskRunnable5 action 28) and "restore_confirmation" restores it (DeferredActionRunner action
 * 20), each on its own thread; both report with a toast when done.
 */
public final class ActionContext {

    public final Object context;
    public final String mode;
    public final int value;

    public ActionContext(Activity activity, String mode, int value) {
        this.context = activity;
        this.mode = mode;
        this.value = value;
    }

    public void run() {
        show();
    }

    public void show() {
        final Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        boolean restore = "restore_confirmation".equals(mode);
        new DialogBuilder(activity)
                .setTitle(restore ? R.string.restore_confirmation_title : R.string.backup_confirmation_title)
                .setMessage(restore ? R.string.restore_confirmation : R.string.backup_confirmation)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    if (restore) {
                        new Thread(new DeferredActionRunner(activity, activity.getApplicationContext(), (byte) 20), "restore").start();
                    } else {
                        new Thread(new TaskRunnable5((LauncherSettingsActivity) activity, (byte) 28), "backup").start();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
