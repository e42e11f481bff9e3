/*
 * Handles checkbox changes on the launcher settings screen and in file lists, with kind picking
 * which setting a change applies to. Kinds 0 to 5 cast target to LauncherSettingsActivity. They
 * then write a preference, open a pin dialog, or defer to runIfProFeature when the matching
 * PinType reports the feature as locked. Any other kind marks a FileListEntry selected. When a
 * change is refused, the checkbox is set back to unchecked, in some cases with this listener
 * detached so the revert does not re-enter this method.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.model.FileListEntry;
import com.system.launcher.ios14.R;

import java.io.File;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 push notifications, 1 dark drawer, 2 hidden apps, 3 start launcher, 4 file manager lock, 5
     * motion effect; any other value is file selection.
     */
    public final byte kind;
    public final Object target;

    public SettingsToggleListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.kind) {
            case 0:
                LauncherSettingsActivity settingsActivity = (LauncherSettingsActivity) this.target;
                SharedPreferences.Editor prefsEditor = PreferencesProvider.getPreferences(settingsActivity.activity.getApplicationContext()).edit();
                prefsEditor.putBoolean("isPushNotiEnabled", checked);
                prefsEditor.apply();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background; the push subscription is updated right after.
                FileExplorerApp.updatePushSubscription(settingsActivity.activity);
                return;
            case 1:
                LauncherSettingsActivity settingsActivity2 = (LauncherSettingsActivity) this.target;
                if (checked) {
                    LauncherSettingsActivity pinActivity = settingsActivity2.activity;
                    PinType pinType = PinType.DRAWER_DARK;
                    // Turning the dark drawer on while DRAWER_DARK is locked reverts the box and
                    // hands over to runIfProFeature; turning it off skips the lock check.
                    if (pinType.isLocked(pinActivity, 0)) {
                        // The listener is detached around setChecked(false), so the revert does
                        // not re-enter this method and write the preference.
                        settingsActivity2.binding.cbDrawerDark.setOnCheckedChangeListener(null);
                        settingsActivity2.binding.cbDrawerDark.setChecked(false);
                        settingsActivity2.binding.cbDrawerDark.setOnCheckedChangeListener(this);
                        settingsActivity2.runIfProFeature(pinType, new DispatchRunnable4(this, (byte) 7));
                        return;
                    }
                }
                SharedPreferences.Editor prefsEditor2 = PreferencesProvider.getPreferences(settingsActivity2.activity.getApplicationContext()).edit();
                prefsEditor2.putBoolean("isDarkDrawerEnabled", checked);
                prefsEditor2.apply();
                // Set on every accepted change, whether on or off.
                settingsActivity2.darkDrawerChanged = true;
                return;
            case 2:
                LauncherSettingsActivity settingsActivity3 = (LauncherSettingsActivity) this.target;
                // Nothing happens when the box already matches the stored hidden-apps state, which
                // also makes the reverts below harmless.
                if (LauncherPrefs.isHiddenAppShown(settingsActivity3.activity) != checked)
                    if (checked && !LauncherPrefs.getHideAppPin(settingsActivity3.activity).isEmpty()) {
                        PinCheckDialog hiddenAppsDelegate = new PinCheckDialog(settingsActivity3.activity, settingsActivity3.binding.cbHideApps, true, "Please enter your pin to show the hidden apps.", true);
                        hiddenAppsDelegate.show();
                        return;
                    } else if (checked && LauncherPrefs.getHideAppPin(settingsActivity3.activity).isEmpty()) {
                        // The box is reverted with this listener still attached. The re-entry
                        // arrives with checked false, which equals the stored state and does
                        // nothing.
                        settingsActivity3.binding.cbHideApps.setChecked(false);
                        DataSource hiddenAppsDataSource = new DataSource(settingsActivity3.activity, new CallbackAdapter2(settingsActivity3, (byte) 3));
                        PinType pinType2 = PinType.SET_PIN;
                        // The pin-setting DataSource is shown directly when SET_PIN is not locked;
                        // otherwise it is wrapped in TaskRunnable8 and dispatched.
                        if (!pinType2.isLocked(settingsActivity3.activity, 0)) {
                            hiddenAppsDataSource.show();
                            return;
                        }
                        TaskDispatcher.dispatch(new TaskRunnable8(settingsActivity3.activity, hiddenAppsDataSource, pinType2, (byte) 27));
                        return;
                    } else {
                        // Turning hidden apps off flags the app list for reload before the pin
                        // dialog opens.
                        if (!checked)
                            LauncherPrefs.setReloadApps(settingsActivity3.activity, true);
                        PinCheckDialog hiddenAppsDelegate2 = new PinCheckDialog(settingsActivity3.activity, settingsActivity3.binding.cbHideApps, true, "Please enter your pin to hide the hidden apps.", checked);
                        hiddenAppsDelegate2.show();
                        return;
                    }
                return;
            case 3:
                LauncherSettingsActivity settingsActivity4 = (LauncherSettingsActivity) this.target;
                SharedPreferences.Editor prefsEditor3 = PreferencesProvider.getPreferences(settingsActivity4.activity.getApplicationContext()).edit();
                prefsEditor3.putBoolean("isStartLauncherEnabled", checked);
                prefsEditor3.apply();
                return;
            case 4:
                LauncherSettingsActivity settingsActivity5 = (LauncherSettingsActivity) this.target;
                // As in kind 2, the handler acts only when the box differs from the stored lock
                // state. The lock check comes first, then the hidden-apps pin decides which dialog
                // opens.
                if (LauncherPrefs.isLockFileManager(settingsActivity5.activity) != checked) {
                    if (checked) {
                        LauncherSettingsActivity pinActivity2 = settingsActivity5.activity;
                        PinType pinType3 = PinType.LOCK_FILE_MANAGER;
                        // The revert keeps this listener attached; the re-entry with false equals
                        // the stored state and is ignored.
                        if (pinType3.isLocked(pinActivity2, 0)) {
                            settingsActivity5.binding.cbLockFileManager.setChecked(false);
                            settingsActivity5.runIfProFeature(pinType3, new DispatchRunnable4(this, (byte) 8));
                            return;
                        }
                    }
                    if (checked && !LauncherPrefs.getHideAppPin(settingsActivity5.activity).isEmpty()) {
                        PinCheckDialog fileManagerDelegate = new PinCheckDialog(settingsActivity5.activity, settingsActivity5.binding.cbLockFileManager, false, "Please enter your pin to lock file manager", true);
                        fileManagerDelegate.show();
                        return;
                    } else if (checked && LauncherPrefs.getHideAppPin(settingsActivity5.activity).isEmpty()) {
                        // With no stored pin, the box is reverted and the pin-setting DataSource
                        // opens directly, without a SET_PIN lock check.
                        settingsActivity5.binding.cbLockFileManager.setChecked(false);
                        DataSource fileManagerDataSource = new DataSource(settingsActivity5.activity, new CallbackAdapter2(settingsActivity5, (byte) 3));
                        fileManagerDataSource.show();
                        return;
                    } else {
                        // Reached only when unchecking while the lock is on, so the pin is asked
                        // for before unlocking.
                        PinCheckDialog fileManagerDelegate2 = new PinCheckDialog(settingsActivity5.activity, settingsActivity5.binding.cbLockFileManager, false, "Please enter your pin to unlock file manager", checked);
                        fileManagerDelegate2.show();
                        return;
                    }
                }
                return;
            case 5:
                LauncherSettingsActivity settingsActivity6 = (LauncherSettingsActivity) this.target;
                if (checked) {
                    String wallpaperPath = LauncherPrefs.getLocalWallpaperPath(settingsActivity6.activity);
                    // Motion effect needs a local wallpaper file. An empty path, or a path whose
                    // file is missing, shows a long toast and reverts the box silently.
                    if (wallpaperPath.isEmpty() || !new File(wallpaperPath).exists()) {
                        ToastHelper.makeText(settingsActivity6.activity, R.string.apply_wallpaper_for_motion, 1).show();
                        settingsActivity6.binding.cbMotionEffect.setOnCheckedChangeListener(null);
                        settingsActivity6.binding.cbMotionEffect.setChecked(false);
                        settingsActivity6.binding.cbMotionEffect.setOnCheckedChangeListener(this);
                        return;
                    }
                    LauncherSettingsActivity pinActivity3 = settingsActivity6.activity;
                    PinType pinType4 = PinType.MOTION_EFFECT;
                    if (pinType4.isLocked(pinActivity3, 0)) {
                        settingsActivity6.binding.cbMotionEffect.setOnCheckedChangeListener(null);
                        settingsActivity6.binding.cbMotionEffect.setChecked(false);
                        settingsActivity6.binding.cbMotionEffect.setOnCheckedChangeListener(this);
                        settingsActivity6.runIfProFeature(pinType4, new DispatchRunnable4(this, (byte) 9));
                        return;
                    }
                }
                // Reached when turning the effect off, or when turning it on with a wallpaper
                // present and the feature unlocked.
                LauncherPrefs.setMotionEffectEnabled(settingsActivity6.activity, checked);
                settingsActivity6.motionEffectChanged = true;
                return;
            // Any other kind treats target as a FileListEntry and copies the checkbox state into
            // its selection.
            default:
                ((FileListEntry) this.target).setIsSelected(checked);
                return;
        }
    }
}
