package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.system.launcher.ios14.R;

/**
 * Buttons of small dialogs, by kind. On a dialog's own view (kinds 7, 8, 10) the dialog is closed
 * and its action run. As an alert button for the check-in screen: 0 opens the date and time
 * settings, 1 closes; both leave the screen.
 */
public final class DialogClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final byte kind;
    public final Dialog dialog;
    public final Runnable action;
    public final Activity activity;

    public DialogClickListener(Dialog dialog, Runnable action, byte kind) {
        this.dialog = dialog;
        this.action = action;
        this.kind = kind;
        this.activity = null;
    }

    public DialogClickListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
        this.dialog = null;
        this.action = null;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (action != null) {
            action.run();
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (kind == 0) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
            } catch (ActivityNotFoundException e) {
                ToastHelper.makeText(activity, R.string.something_went_wrong, 0).show();
            }
        }
        activity.finish();
    }
}
