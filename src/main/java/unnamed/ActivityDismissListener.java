package unnamed;

import android.content.DialogInterface;

import com.calroro.os14launcher.activity.MainActivity;

/**
 * Dismissal of MainActivity's dialogs. Kind 1, the app-drawer sort dialog: the choice listener has already stored the
 * order and reloaded the apps, so only a finishing activity matters here (nothing is touched then).
 */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final byte kind;

    public ActivityDismissListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (kind == 1 && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.updateVisibility();
        }
    }
}
