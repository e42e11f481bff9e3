/*
 * Applies each settings switch by kind: kind 0 hands the new state to a LauncherSettingsTask on a
 * new thread, kinds 1 and 2 store blur flags in the preferences, and any other kind stores the pro
 * unlock flag and refreshes the activity's pro badges.
 */
package unnamed;

import android.widget.CompoundButton;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;

/**
 * Switches of the launcher settings: 0 control center swipe, 1 live blur, 2 static blur, 3 the
 * debug-build pro unlock.
 */
public final class CheckedHandler implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final LauncherSettingsActivity activity;

    public CheckedHandler(LauncherSettingsActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        LauncherSettingsActivity activity = this.activity;
        switch (kind) {
            case 0:
                // The gesture table is changed off the main thread.
                new Thread(new LauncherSettingsTask(activity, isChecked, (byte) 0)).start();
                return;
            case 1:
                PreferencesProvider.getPreferences(activity.getApplicationContext()).edit().putBoolean("liveBlurEnabled", isChecked).apply();
                return;
            case 2:
                PreferencesProvider.getPreferences(activity.getApplicationContext()).edit().putBoolean("staticBlurEnabled", isChecked).apply();
                return;
            // Covers every kind above 2, not only 3.
            default:
                PreferencesProvider.getPreferences(activity.getApplicationContext()).edit().putBoolean("debug_unlock_pro", isChecked).apply();
                // Runs after the flag is stored; apply updates the in-memory preferences before
                // returning, so the refresh sees the new state if it reads this flag.
                activity.updateProBadges();
        }
    }
}
