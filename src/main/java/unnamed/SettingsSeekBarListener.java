package unnamed;

import android.widget.SeekBar;

import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;

/**
 * The icon size slider of the home screen settings (kind 0): each level 0 to 4 is stored as the app
 * icon size and the preview is laid out again. Changes made while the screen restores its state
 * are not stored.
 */
public final class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final byte kind;
    public final HomeScreenSettingsActivity activity;

    public SettingsSeekBarListener(HomeScreenSettingsActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.restoringState) {
            return;
        }
        LauncherPrefs.setAppIconSize(activity, progress);
        HomeScreenSettingsActivity.markChanged("isAppGridSizeChange");
        activity.sliderController.relayout();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
