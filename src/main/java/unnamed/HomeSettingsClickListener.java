package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.calroro.os14launcher.activity.GridPickerActivity;
import com.calroro.os14launcher.activity.HomeScreenAboutActivity;
import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.gesture.GestureSettings;
import com.system.launcher.ios14.R;

/**
 * Row clicks of the home screen settings. Kinds 0, 1 and 2 open the grid picker for the home
 * screen, the app screen and folders (their results arrive through the activity's launchers),
 * kind 4 picks the badge style, kind 5 opens the hidden apps list, kind 6 (the header button)
 * saves and closes the screen and kind 7 opens the gesture settings (a pro feature, as from the
 * launcher settings), kind 8 (the last row) opens the about screen. Kind 3 has no action in the
 * code; its row is hidden.
 */
public final class HomeSettingsClickListener implements View.OnClickListener {
    public final byte kind;
    public final HomeScreenSettingsActivity activity;

    public HomeSettingsClickListener(HomeScreenSettingsActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeScreenSettingsActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.wallpaperPickerLauncher.launch(GridPickerActivity.createIntent(activity, 0), null);
                return;
            case 1:
                activity.folderPickerLauncher.launch(GridPickerActivity.createIntent(activity, 1), null);
                return;
            case 2:
                activity.fontPickerLauncher.launch(GridPickerActivity.createIntent(activity, 2), null);
                return;
            case 4: {
                // The current style is passed as the limit, so picking it again changes nothing.
                String[] styles = new String[]{"dot", "number"};
                String[] labels = new String[]{activity.getString(R.string.badge_style_dot), activity.getString(R.string.badge_style_number)};
                int current = "number".equals(LauncherPrefs.getAppIconBadgeStyle(activity)) ? 1 : 0;
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.select_an_option)
                        .setSingleChoiceItems(labels, current, new SettingsDialogClickListener(activity, current, styles))
                        .show();
                return;
            }
            case 5:
                activity.openHiddenApps();
                return;
            case 6:
                activity.saveAndFinish();
                return;
            case 7:
                PinType.GESTURES.runIfAllowed(activity, () -> activity.startActivity(new Intent(activity, GestureSettings.class)));
                return;
            case 8:
                activity.startActivity(new Intent(activity, HomeScreenAboutActivity.class));
                return;
            default:
        }
    }
}
