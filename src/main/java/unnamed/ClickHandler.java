/*
 * Routes a tap to one action, chosen first by the host's type and then by kind. Host and kind are
 * fixed at construction, so each listener instance serves one row or the search box.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.firebase.AppStatusObj;
import com.google.gson.Gson;
import com.system.launcher.ios14.R;

/**
 * Row clicks. On the launcher settings: 0 toggles the control center switch, 1 opens the
 * appearance choice, 2 shows the stored new-version notice. On the home screen (kind 0) a tap on
 * the search box brings up the keyboard.
 */
public final class ClickHandler implements View.OnClickListener {
    public final byte kind;
    public final Object host;

    public ClickHandler(Object host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // A MainActivity host always takes the search path, whatever kind holds; kind is read only
        // for the settings screen.
        if (host instanceof MainActivity) {
            MainActivity activity = (MainActivity) host;
            activity.searchBox.requestFocus();
            // Focus is requested before the keyboard is asked for, so the soft input attaches to
            // the search box. A null manager just skips the keyboard.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(activity.searchBox, InputMethodManager.SHOW_IMPLICIT);
            }
            return;
        }
        // Any host other than MainActivity is cast here, so it must be a LauncherSettingsActivity.
        final LauncherSettingsActivity activity = (LauncherSettingsActivity) host;
        switch (kind) {
            case 0:
                activity.binding.cbControlCenter.toggle();
                return;
            case 1:
                // The callback rereads the stored appearance once the dialog is done. "dark" and
                // "light" pick their own labels; any other value, null included, shows the system
                // label.
                DesktopUtils.showAppearanceDialog(activity, () -> activity.binding.tvAppearanceValue.setText(
                        "dark".equals(HomeLayoutHelper.getAppearanceSetting(activity)) ? R.string.appearance_dark
                                : "light".equals(HomeLayoutHelper.getAppearanceSetting(activity)) ? R.string.appearance_light
                                : R.string.appearance_system));
                return;
            // Every kind other than 0 and 1 lands here. With no stored status JSON, nothing is
            // shown.
            default:
                String json = PreferencesProvider.getPreferences(activity.getApplicationContext()).getString("app_status_json", null);
                if (json != null) {
                    AppStatusObj info = new Gson().fromJson(json, AppStatusObj.class);
                    new AppStatusDialog(activity, info, (byte) 2).showDialog();
                }
        }
    }
}
