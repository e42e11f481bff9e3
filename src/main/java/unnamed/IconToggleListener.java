package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * A checkbox of the desktop icons dialog (codes: 0 booster, 1 spin wheel, 2 daily check-in, 3 recycle bin,
 * 4 customise, 5 launcher settings, 6 wallpapers, 7 widgets, 8 locked apps, 9 hidden apps, 10 flashlight).
 * The box toggles itself; the dialog's settings keep what the desktop has (ToggleRowHolder), which
 * DesktopIconsClickListener compares with the boxes on OK.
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
    }
}
