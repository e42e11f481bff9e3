package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * A checkbox of the desktop icons dialog: its state goes into the dialog's settings. Codes: 0
 * booster, 1 spin wheel, 2 daily check-in, 3 recycle bin, 4 customise, 5 launcher settings, 6
 * wallpapers, 7 widgets, 8 locked apps, 9 hidden apps, 10 flashlight.
 */
public final class IconToggleListener implements View.OnClickListener {
    public final SettingsState settings;
    public final CompoundButton button;
    public final byte code;

    public IconToggleListener(SettingsState settings, CompoundButton button, byte code) {
        this.settings = settings;
        this.button = button;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        boolean checked = this.button.isChecked();
        switch (this.code) {
            case 0:
                this.settings.booster = checked;
                return;
            case 1:
                this.settings.spinWheel = checked;
                return;
            case 2:
                this.settings.dailyCheckin = checked;
                return;
            case 3:
                this.settings.recycleBin = checked;
                return;
            case 4:
                this.settings.customise = checked;
                return;
            case 5:
                this.settings.widgetSetting = checked;
                return;
            case 6:
                this.settings.wallpaper = checked;
                return;
            case 7:
                this.settings.widgets = checked;
                return;
            case 8:
                this.settings.lockedApps = checked;
                return;
            case 9:
                this.settings.hiddenApps = checked;
                return;
            case 10:
                this.settings.flashlight = checked;
                return;
            default:
                return;
        }
    }
}
