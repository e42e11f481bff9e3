package unnamed;

import android.content.DialogInterface;

import com.calroro.os14launcher.activity.MainActivity;

/**
 * Choices in MainActivity's dialogs. Kind 1, the app-drawer sort dialog (MainActivityRunnable kind 4): item 0 keeps the
 * user's custom order, item 1 sorts alphabetically; a changed choice is stored ("drawerCustomOrder") and the apps reload.
 */
public final class ActivityChoiceListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final byte kind;

    public ActivityChoiceListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            boolean customOrder = which == 0;
            if (customOrder != LauncherPrefs.isDrawerCustomOrder(activity)) {
                Interpolator3.putBoolean(PreferencesProvider.getPreferences(activity.getApplicationContext()),
                        "drawerCustomOrder", customOrder);
                activity.reloadApps();
            }
        }
        dialog.dismiss();
    }
}
