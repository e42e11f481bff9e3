package unnamed;

import com.calroro.os14launcher.model.RingtoneItem;
import com.system.launcher.ios14.R;

/**
 * UI-thread end of applying a ringtone (BackgroundTask3 case 28): the progress dialog closes and
 * a toast says whether the tone was set as ringtone (type 1), notification tone (2) or alarm (4).
 */
public final class RingtoneApplyResult implements Runnable {
    public final RingtoneDialogState state;
    public final boolean ok;
    public final int type;
    public final RingtoneItem item;
    public final int generation;

    public RingtoneApplyResult(RingtoneDialogState state, boolean ok, int type, RingtoneItem item, int generation) {
        this.state = state;
        this.ok = ok;
        this.type = type;
        this.item = item;
        this.generation = generation;
    }

    @Override
    public void run() {
        if (state.activity.isFinishing() || state.activity.isDestroyed()) return;
        if (state.dialog != null && state.dialog.isShowing()) {
            LauncherUtils3.dismissDialog(state.dialog);
        }
        if (ok) {
            // Like an applied font: the tone joins the applied list and the ringtone API counts its use (TaskRunner case 21).
            DownloadDir.saveAppliedItem(state.context, "Ringtone", item);
            new Thread(new TaskRunner(item, (byte) 21)).start();
        }
        int message;
        if (!ok) message = R.string.rt_apply_failed;
        else if (type == 2) message = R.string.rt_notification_set;
        else if (type == 4) message = R.string.rt_alarm_set;
        else message = R.string.rt_ringtone_set;
        ToastHelper.makeText(state.context, message, 0).show();
    }
}
