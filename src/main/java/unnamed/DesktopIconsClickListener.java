/*
 * Applies the choices made in a dialog of desktop-icon switches to the launcher's desktop when the
 * user confirms it. onClick reads the twelve switches and compares each one with the matching flag
 * in the shared SettingsState. It then asks MainActivity to remove icons that were switched off
 * and add icons that were switched on, all on the page the pager currently shows. Every removal
 * runs before any addition, and the dialog is dismissed afterwards. When SettingsState has a
 * negative selectedIndex, nothing is changed and a shortcut-limit toast is shown instead, provided
 * the activity is still alive.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

public final class DesktopIconsClickListener implements DialogInterface.OnClickListener {
    /**
     * There is one switch per optional desktop icon. Only isChecked is read, at click time, so the
     * switch positions at the moment of confirmation are what count.
     */
    public final CompoundButton recycleBinSwitch;
    public final CompoundButton customiseSwitch;
    public final CompoundButton widgetSettingSwitch;
    public final CompoundButton wallpaperSwitch;
    public final CompoundButton widgetsSwitch;
    public final CompoundButton appsGamesSwitch;
    public final CompoundButton lockedAppsSwitch;
    public final CompoundButton hiddenAppsSwitch;
    public final CompoundButton flashlightSwitch;
    public final CompoundButton boosterSwitch;
    public final CompoundButton spinWheelSwitch;
    public final CompoundButton dailyCheckinSwitch;

    /**
     * Supplies the host activity, the selectedIndex gate, the per-icon flags that describe what is
     * on the desktop now, and the saved package name and slot values used when adding icons.
     * onClick only reads it and never writes these fields.
     */
    public final SettingsState settingsState;

    public DesktopIconsClickListener(
            SettingsState settingsState,
            CompoundButton recycleBinSwitch,
            CompoundButton customiseSwitch,
            CompoundButton widgetSettingSwitch,
            CompoundButton wallpaperSwitch,
            CompoundButton widgetsSwitch,
            CompoundButton appsGamesSwitch,
            CompoundButton lockedAppsSwitch,
            CompoundButton hiddenAppsSwitch,
            CompoundButton flashlightSwitch,
            CompoundButton boosterSwitch,
            CompoundButton spinWheelSwitch,
            CompoundButton dailyCheckinSwitch) {
        this.settingsState = settingsState;
        this.recycleBinSwitch = recycleBinSwitch;
        this.customiseSwitch = customiseSwitch;
        this.widgetSettingSwitch = widgetSettingSwitch;
        this.wallpaperSwitch = wallpaperSwitch;
        this.widgetsSwitch = widgetsSwitch;
        this.appsGamesSwitch = appsGamesSwitch;
        this.lockedAppsSwitch = lockedAppsSwitch;
        this.hiddenAppsSwitch = hiddenAppsSwitch;
        this.flashlightSwitch = flashlightSwitch;
        this.boosterSwitch = boosterSwitch;
        this.spinWheelSwitch = spinWheelSwitch;
        this.dailyCheckinSwitch = dailyCheckinSwitch;
    }

    /**
     * Turns switch states into icon changes. Each icon's flag and switch form four possible pairs,
     * and only two of them lead to a call. dialogInterface is used only to dismiss the dialog once
     * the changes are issued.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // activity is read before the branch because both paths need it: the edit path changes
        // icons through it, and the other path shows the toast with it.
        SettingsState settingsDialog = this.settingsState;
        MainActivity activity = settingsDialog.activity;
        // A negative selectedIndex skips every change and falls through to the toast below. Zero
        // and above allow the edit.
        if (settingsDialog.selectedIndex >= 0) {
            // Compare each switch with the current state: newly checked icons are added, unchecked ones removed
            boolean recycleBinChecked = this.recycleBinSwitch.isChecked();
            // Example: a checked switch with the flag false gives add true and remove false. An
            // unchecked switch with the flag true gives remove true. When switch and flag agree,
            // both are false and the icon is neither removed nor re-added.
            boolean hasRecycleBin = settingsDialog.recycleBin;
            boolean addRecycleBin = recycleBinChecked && !hasRecycleBin;
            boolean removeRecycleBin = !recycleBinChecked && hasRecycleBin;
            boolean customiseChecked = this.customiseSwitch.isChecked();
            boolean hasCustomise = settingsDialog.customise;
            boolean addCustomise = customiseChecked && !hasCustomise;
            boolean removeCustomise = !customiseChecked && hasCustomise;
            boolean widgetSettingChecked = this.widgetSettingSwitch.isChecked();
            boolean hasWidgetSetting = settingsDialog.widgetSetting;
            boolean addWidgetSetting = widgetSettingChecked && !hasWidgetSetting;
            boolean removeWidgetSetting = !widgetSettingChecked && hasWidgetSetting;
            boolean wallpaperChecked = this.wallpaperSwitch.isChecked();
            boolean hasWallpaper = settingsDialog.wallpaper;
            boolean addWallpaper = wallpaperChecked && !hasWallpaper;
            boolean removeWallpaper = !wallpaperChecked && hasWallpaper;
            boolean widgetsChecked = this.widgetsSwitch.isChecked();
            boolean hasWidgets = settingsDialog.widgets;
            boolean addWidgets = widgetsChecked && !hasWidgets;
            boolean removeWidgets = !widgetsChecked && hasWidgets;
            boolean appsGamesChecked = this.appsGamesSwitch.isChecked();
            boolean hasAppsGames = settingsDialog.appsGames;
            boolean addAppsGames = appsGamesChecked && !hasAppsGames;
            boolean removeAppsGames = !appsGamesChecked && hasAppsGames;
            boolean lockedAppsChecked = this.lockedAppsSwitch.isChecked();
            boolean hasLockedApps = settingsDialog.lockedApps;
            boolean addLockedApps = lockedAppsChecked && !hasLockedApps;
            boolean removeLockedApps = !lockedAppsChecked && hasLockedApps;
            boolean hiddenAppsChecked = this.hiddenAppsSwitch.isChecked();
            boolean hasHiddenApps = settingsDialog.hiddenApps;
            boolean addHiddenApps = hiddenAppsChecked && !hasHiddenApps;
            boolean removeHiddenApps = !hiddenAppsChecked && hasHiddenApps;
            boolean flashlightChecked = this.flashlightSwitch.isChecked();
            boolean hasFlashlight = settingsDialog.flashlight;
            boolean addFlashlight = flashlightChecked && !hasFlashlight;
            boolean removeFlashlight = !flashlightChecked && hasFlashlight;
            boolean boosterChecked = this.boosterSwitch.isChecked();
            boolean hasBooster = settingsDialog.booster;
            boolean addBooster = boosterChecked && !hasBooster;
            boolean removeBooster = !boosterChecked && hasBooster;
            boolean spinWheelChecked = this.spinWheelSwitch.isChecked();
            boolean hasSpinWheel = settingsDialog.spinWheel;
            boolean addSpinWheel = spinWheelChecked && !hasSpinWheel;
            boolean removeSpinWheel = !spinWheelChecked && hasSpinWheel;
            boolean dailyCheckinChecked = this.dailyCheckinSwitch.isChecked();
            boolean hasDailyCheckin = settingsDialog.dailyCheckin;
            boolean addDailyCheckin = dailyCheckinChecked && !hasDailyCheckin;
            boolean removeDailyCheckin = !dailyCheckinChecked && hasDailyCheckin;
            // Every removal is issued before any addition. For every icon except the recycle bin,
            // the key passed to removeDesktopIcon is the same string the matching add below puts
            // in the ViewItem's fourth argument, so the two must be changed together.
            if (removeRecycleBin) {
                activity.removeDesktopIcon("computer.recycle.bin");
            }
            if (removeCustomise) {
                activity.removeDesktopIcon("launcher_customise");
            }
            if (removeWidgetSetting) {
                activity.removeDesktopIcon("launcher_widget_setting");
            }
            if (removeWallpaper) {
                activity.removeDesktopIcon("launcher_wallpaper");
            }
            if (removeWidgets) {
                activity.removeDesktopIcon("launcher_widgets");
            }
            if (removeAppsGames) {
                activity.removeDesktopIcon("launcher_apps_games");
            }
            if (removeLockedApps) {
                activity.removeDesktopIcon("launcher_app_locked");
            }
            if (removeHiddenApps) {
                activity.removeDesktopIcon("launcher_app_hidden");
            }
            if (removeFlashlight) {
                activity.removeDesktopIcon("launcher_flash");
            }
            if (removeBooster) {
                activity.removeDesktopIcon("launcher_booster");
            }
            if (removeSpinWheel) {
                activity.removeDesktopIcon("launcher_spin_wheel");
            }
            if (removeDailyCheckin) {
                activity.removeDesktopIcon("launcher_daily_checkin");
            }
            // The recycle bin goes through its own activity method rather than addDesktopIcon. The
            // two branches differ only in the callback variant byte: 0 when a package-name setting
            // exists and 1 when it does not.
            if (addRecycleBin) {
                // LauncherPrefs.getPackageNameSetting is queried again for each icon being added,
                // not once per click.
                if (LauncherPrefs.getPackageNameSetting(activity) != null) {
                    // The listener passes itself, so the callback can reach the switches and the
                    // settings state.
                    activity.addRecycleBinIcon(new RecycleBinIconCallback(this, (byte) 0));
                } else {
                    activity.addRecycleBinIcon(new RecycleBinIconCallback(this, (byte) 1));
                }
            }
            if (addCustomise) {
                // Customise always uses the short ViewItem form, with no package name or slot,
                // whatever the package-name setting says. The widgets and apps-and-games icons
                // below do the same.
                activity.addDesktopIcon(new ViewItem(activity.getString(R.string.customize), "SystemIcon", "customise_desktop_icon", "launcher_customise", activity.pager.getCurrentItem()), null);
            }
            if (addWidgetSetting) {
                // When a package-name setting is present, the long ViewItem form is used. It
                // passes settingsDialog.savedPackageName, this icon's own slot field and the current page,
                // and its two boolean arguments are always true, false. Without the setting, only
                // the page is given.
                if (LauncherPrefs.getPackageNameSetting(activity) != null) {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.launcher_settings), "SystemIcon", "widget_setting", "launcher_widget_setting", true, false, settingsDialog.savedPackageName, settingsDialog.widgetSettingSlot, activity.pager.getCurrentItem()), null);
                } else {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.launcher_settings), "SystemIcon", "widget_setting", "launcher_widget_setting", activity.pager.getCurrentItem()), null);
                }
            }
            if (addWallpaper) {
                if (LauncherPrefs.getPackageNameSetting(activity) != null) {
                    // Wallpaper follows the same two-form pattern as the widget-setting icon, with
                    // wallpaperSlot as the slot. The locked, hidden, flashlight, booster,
                    // spin-wheel and daily check-in icons follow it too, each with its own slot
                    // field.
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.wallpapers), "SystemIcon", "widget_wallpaper", "launcher_wallpaper", true, false, settingsDialog.savedPackageName, settingsDialog.wallpaperSlot, activity.pager.getCurrentItem()), null);
                } else {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.wallpapers), "SystemIcon", "widget_wallpaper", "launcher_wallpaper", activity.pager.getCurrentItem()), null);
                }
            }
            if (addWidgets) {
                activity.addDesktopIcon(new ViewItem(activity.getString(R.string.widgets), "SystemIcon", "widgets_desktop_icon", "launcher_widgets", activity.pager.getCurrentItem()), null);
            }
            if (addAppsGames) {
                activity.addDesktopIcon(new ViewItem(activity.getString(R.string.explore_title), "SystemIcon", "apps_games_desktop_icon", "launcher_apps_games", activity.pager.getCurrentItem()), null);
            }
            if (addLockedApps) {
                if (LauncherPrefs.getPackageNameSetting(activity) != null) {
                    // Unlike the other icons, the locked and hidden app entries pass a folder type
                    // string as the second ViewItem argument instead of SystemIcon.
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.locked_apps), "LockedAppFolderIcon", "locked_app_folder", "launcher_app_locked", true, false, settingsDialog.savedPackageName, settingsDialog.lockedSlot, activity.pager.getCurrentItem()), null);
                } else {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.locked_apps), "LockedAppFolderIcon", "locked_app_folder", "launcher_app_locked", activity.pager.getCurrentItem()), null);
                }
            }
            if (addHiddenApps) {
                if (LauncherPrefs.getPackageNameSetting(activity) != null) {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.hidden_apps), "HiddenAppFolderIcon", "hidden_apps_folder", "launcher_app_hidden", true, false, settingsDialog.savedPackageName, settingsDialog.hiddenSlot, activity.pager.getCurrentItem()), null);
                } else {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.hidden_apps), "HiddenAppFolderIcon", "hidden_apps_folder", "launcher_app_hidden", activity.pager.getCurrentItem()), null);
                }
            }
            if (addFlashlight) {
                if (LauncherPrefs.getPackageNameSetting(activity) != null) {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.flashlight), "SystemIcon", "widget_flash", "launcher_flash", true, false, settingsDialog.savedPackageName, settingsDialog.flashlightSlot, activity.pager.getCurrentItem()), null);
                } else {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.flashlight), "SystemIcon", "widget_flash", "launcher_flash", activity.pager.getCurrentItem()), null);
                }
            }
            if (addBooster) {
                if (LauncherPrefs.getPackageNameSetting(activity) != null) {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.booster), "SystemIcon", "widget_booster", "launcher_booster", true, false, settingsDialog.savedPackageName, settingsDialog.boosterSlot, activity.pager.getCurrentItem()), null);
                } else {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.booster), "SystemIcon", "widget_booster", "launcher_booster", activity.pager.getCurrentItem()), null);
                }
            }
            if (addSpinWheel) {
                if (LauncherPrefs.getPackageNameSetting(activity) != null) {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.spin_wheel), "SystemIcon", "widget_spin_wheel", "launcher_spin_wheel", true, false, settingsDialog.savedPackageName, settingsDialog.spinWheelSlot, activity.pager.getCurrentItem()), null);
                } else {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.spin_wheel), "SystemIcon", "widget_spin_wheel", "launcher_spin_wheel", activity.pager.getCurrentItem()), null);
                }
            }
            if (addDailyCheckin) {
                if (LauncherPrefs.getPackageNameSetting(activity) != null) {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.daily_checkin_title), "SystemIcon", "widget_daily_check", "launcher_daily_checkin", true, false, settingsDialog.savedPackageName, settingsDialog.dailyCheckinSlot, activity.pager.getCurrentItem()), null);
                } else {
                    activity.addDesktopIcon(new ViewItem(activity.getString(R.string.daily_checkin_title), "SystemIcon", "widget_daily_check", "launcher_daily_checkin", activity.pager.getCurrentItem()), null);
                }
            }
            // Dismissal happens only after every remove and add has been issued. A failure while
            // dismissing is logged under the DesktopIconsDialog tag and swallowed, so the icon
            // changes already made stay in place and onClick does not throw.
            try {
                LauncherUtils3.dismissDialog(dialogInterface);
                return;
            } catch (Exception e) {
                ErrorReporter.logHandled("DesktopIconsDialog", e);
                return;
            }
        }
        // Reached only when selectedIndex is negative. A finishing or destroyed activity gets no
        // toast, so no UI is shown for an activity that is going away.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Interpolator3.showToast(activity, R.string.shortcut_limit, activity, 1);
    }
}
