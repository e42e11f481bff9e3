package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

/**
 * Reports a restore (DeferredActionRunner kind 20) on the UI thread. After a successful restore the
 * home screen is started afresh, so it loads the restored database and preferences.
 */
public final class RestoreResultTask implements Runnable {
    public final boolean success;
    public final Context context;

    public RestoreResultTask(boolean success, Context context) {
        this.success = success;
        this.context = context;
    }

    @Override
    public void run() {
        ToastHelper.makeText(context, success ? R.string.restore_successful : R.string.restore_failed, 1).show();
        if (success) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
