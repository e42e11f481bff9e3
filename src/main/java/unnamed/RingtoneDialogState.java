package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * The ringtone screen's state while a tone is applied: its activity (and context) and the
 * progress dialog shown meanwhile (SettingsDialogClickListener sets it, TaskRunner case 20 and
 * BackgroundTask3 case 28 dismiss it).
 */
public final class RingtoneDialogState {
    public final Activity activity;
    public final Context context;
    public Dialog dialog;

    public RingtoneDialogState(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }
}
