/*
 * Routes a switch's checked-state change to one of many settings screens and tool views, chosen by
 * the byte mode given at construction. Each branch casts target to the type that its mode expects,
 * so a mismatched mode and target pair fails with a ClassCastException on the first toggle. Most
 * branches store the new state in SharedPreferences, in a field of the target, or in both, and
 * then ask the target to reapply or refresh. Reminder switches (modes 1, 4 and 11) do not turn on
 * directly: they go through runWithNotificationPermission and then turn the switch back off unless
 * the stored flag already reads true.
 */
package unnamed;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.View;
import android.widget.CompoundButton;

import com.calroro.os14launcher.depth.DepthSettingsActivity;
import com.calroro.os14launcher.depth.DepthSounds;
import com.calroro.os14launcher.tools.ToolActivity;

import desktop.CustomViews.ThreeDWallpaperView;

/**
 * One listener instance serves one switch, and the mode and target pair picks both the code path
 * and the object that is changed.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

    /**
     * Picks the branch in onCheckedChanged: values 0 to 5 and 7 to 12 have their own cases, and
     * every other value, including 6, reaches the WorkoutTimer default.
     */
    public final byte mode;
    /**
     * Must be an instance of the class that the mode's case casts to, such as a
     * DepthSettingsBinder for mode 0 or a TasbihCounter for mode 8.
     */
    public final Object target;

    public CheckedChangeHandler(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0:
                // Mode 0 dispatches a second time, on the binder's own mode, to pick which
                // depth-wallpaper setting this switch controls.
                DepthSettingsBinder depthSettingsBinder = (DepthSettingsBinder) this.target;
                byte b = depthSettingsBinder.mode;
                DepthSettingsActivity depthSettingsActivity = depthSettingsBinder.activity;
                // The binder's own mode picks the setting; any value not listed here toggles
                // showDate.
                switch (b) {
                    case 3:
                        depthSettingsActivity.settings.parallaxEnabled = isChecked;
                        depthSettingsActivity.applySettings();
                        return;
                    case 5:
                        depthSettingsActivity.settings.keepClear = isChecked;
                        depthSettingsActivity.applySettings();
                        return;
                    case 6:
                        depthSettingsActivity.settings.animate = isChecked;
                        depthSettingsActivity.applySettings();
                        // animate, idleStop, outline and showDate also call populateSettings
                        // after applySettings; the other settings only apply.
                        depthSettingsActivity.populateSettings();
                        return;
                    case 7:
                        depthSettingsActivity.settings.idleStop = isChecked;
                        depthSettingsActivity.applySettings();
                        depthSettingsActivity.populateSettings();
                        return;
                    case 9:
                        // The sound flag is persisted straight to the depth_wallpaper preferences
                        // instead of the settings object, so applySettings is not called for it.
                        depthSettingsActivity.getSharedPreferences("depth_wallpaper", 0).edit().putBoolean("sounds_on", isChecked).apply();
                        // Turning sounds off also tears down the shared DepthSounds state: queued
                        // handler work is cancelled, the pool is released and set to null, and
                        // both id collections are cleared, because sound ids from a released
                        // SoundPool no longer play.
                        if (!isChecked) {
                            DepthSounds.handler.removeCallbacksAndMessages(null);
                            SoundPool soundPool = DepthSounds.pool;
                            if (soundPool != null) {
                                soundPool.release();
                                DepthSounds.pool = null;
                            }
                            DepthSounds.loadedSounds.clear();
                            DepthSounds.pendingIds.clear();
                        }
                        return;
                    case 10:
                        depthSettingsActivity.getSharedPreferences("depth_wallpaper", 0).edit().putBoolean("tilt_on", isChecked).apply();
                        // The tilt flag also bypasses the settings object; invalidating the
                        // wallpaper view is the only redraw it triggers.
                        depthSettingsActivity.wallpaperView.invalidate();
                        return;
                    case 12:
                        depthSettingsActivity.settings.showTime = isChecked;
                        depthSettingsActivity.applySettings();
                        return;
                    case 13:
                        depthSettingsActivity.settings.effectEnabled = isChecked;
                        depthSettingsActivity.applySettings();
                        return;
                    case 16:
                        depthSettingsActivity.settings.outline = isChecked;
                        depthSettingsActivity.applySettings();
                        depthSettingsActivity.populateSettings();
                        return;
                    default:
                        depthSettingsActivity.settings.showDate = isChecked;
                        depthSettingsActivity.applySettings();
                        depthSettingsActivity.populateSettings();
                        return;
                }
            case 1:
                ToolPanelView2 toolPanelView2 = (ToolPanelView2) this.target;
                SharedPreferences sharedPreferences = toolPanelView2.prefs;
                // Turning the reminder on only asks for notification permission. The posted
                // runnable is left to set "remind", and the switch is turned back off here if the
                // flag is still false after the call returns.
                if (isChecked) {
                    ((ToolActivity) toolPanelView2.getContext()).runWithNotificationPermission(new DispatchRunnable5(toolPanelView2, (byte) 1));
                    if (!sharedPreferences.getBoolean("remind", false)) {
                        buttonView.setChecked(false);
                        return;
                    }
                    return;
                }
                // Turning the reminder off clears the flag, turns off the paired quitOrRemind
                // switch if it is on, and reschedules so that any pending reminder reflects the
                // new state.
                Interpolator3.putBoolean(sharedPreferences, "remind", false);
                ToggleSwitch toggleSwitch = (ToggleSwitch) toolPanelView2.quitOrRemind;
                if (toggleSwitch.isChecked()) {
                    toggleSwitch.setChecked(false);
                }
                toolPanelView2.scheduleReminder();
                return;
            case 2:
                ToolPanelView3 toolPanelView3 = (ToolPanelView3) this.target;
                // Persists the flag and also sets it on the live beep player, so the change takes
                // effect without reloading the preferences.
                Interpolator3.putBoolean(toolPanelView3.prefs, "sound", isChecked);
                ((BeepPlayer) toolPanelView3.clockOrSound).enabled = isChecked;
                return;
            case 3:
                MetronomeView metronomeView = (MetronomeView) this.target;
                ((MetronomeState) metronomeView.state).enabled = isChecked;
                Interpolator3.putBoolean(metronomeView.prefs, "accent", isChecked);
                return;
            case 4:
                NoteEditorTool noteEditorTool = (NoteEditorTool) this.target;
                // Same permission-first pattern as mode 1: the note reminder counts as on only if
                // the "on" preference is true after runWithNotificationPermission returns.
                if (isChecked) {
                    ((ToolActivity) noteEditorTool.getContext()).runWithNotificationPermission(new DispatchRunnable4(noteEditorTool, (byte) 28));
                    if (!noteEditorTool.prefs.getBoolean("on", false)) {
                        buttonView.setChecked(false);
                        return;
                    }
                    return;
                }
                // Turning off goes through setReminderEnabled(false) instead of writing the
                // preference directly.
                noteEditorTool.setReminderEnabled(false);
                return;
            case 5:
                QrCodeToolView qrCodeToolView = (QrCodeToolView) this.target;
                // The hidden-network flag is stored before scheduleRefresh, so the refresh reads
                // the new value.
                qrCodeToolView.prefs.edit().putBoolean("wifihidden", isChecked).apply();
                qrCodeToolView.scheduleRefresh();
                return;
            case 7:
                ProgressLoader sevenMinuteWorkoutView = (ProgressLoader) this.target;
                Interpolator3.putBoolean(sevenMinuteWorkoutView.prefs, "sound", isChecked);
                sevenMinuteWorkoutView.soundPlayer.enabled = isChecked;
                return;
            case 8:
                TasbihCounter tasbihCounter = (TasbihCounter) this.target;
                tasbihCounter.hapticsEnabled = isChecked;
                Interpolator3.putBoolean(tasbihCounter.prefs, "haptics", isChecked);
                return;
            case 9:
                ThreeDWallpaperView threeDWallpaperView = (ThreeDWallpaperView) this.target;
                // The flag is stored in any case, but the custom settings are reapplied only when
                // an image is loaded. The camera distance is read back from the preferences and
                // falls back to 0 if it was never stored.
                PreferencesProvider.getPreferences(threeDWallpaperView.getContext()).edit().putBoolean("threed_custom_settings_enabled", isChecked).apply();
                String imagePath = threeDWallpaperView.imagePath;
                if (imagePath != null) {
                    threeDWallpaperView.applyCustomSettings(imagePath, threeDWallpaperView.imageMode, PreferencesProvider.getPreferences(threeDWallpaperView.getContext().getApplicationContext()).getFloat("threed_camera_distance", 0.0f), threeDWallpaperView.depthScale, threeDWallpaperView.tiltX, threeDWallpaperView.tiltY, threeDWallpaperView.offsetX, threeDWallpaperView.offsetY);
                    return;
                }
                return;
            case 10:
                // Only persists "ed_remind"; this branch does nothing to the view.
                Interpolator3.putBoolean((SharedPreferences) ((ToolPanel) this.target).prefs, "ed_remind", isChecked);
                return;
            case 11:
                ToolModuleView toolModuleView = (ToolModuleView) this.target;
                SharedPreferences sharedPreferences2 = toolModuleView.prefs;
                // Same reminder flow as mode 1, applied to a ToolModuleView: the permission
                // runnable is a DelayedMove, and the paired switch is held in its extra field.
                if (isChecked) {
                    ((ToolActivity) toolModuleView.getContext()).runWithNotificationPermission(new DelayedMove(toolModuleView, (byte) 18));
                    if (!sharedPreferences2.getBoolean("remind", false)) {
                        buttonView.setChecked(false);
                        return;
                    }
                    return;
                }
                Interpolator3.putBoolean(sharedPreferences2, "remind", false);
                ToggleSwitch toggleSwitch2 = (ToggleSwitch) toolModuleView.extra;
                if (toggleSwitch2.isChecked()) {
                    toggleSwitch2.setChecked(false);
                }
                // updateReminders runs after both the flag and the paired switch are cleared, so
                // it sees the reminder as off.
                toolModuleView.updateReminders();
                return;
            case 12:
                WifiShareView wifiShareView = (WifiShareView) this.target;
                // Mirrors mode 5 for the Wi-Fi share view, using the "hidden" key and refresh().
                wifiShareView.prefs.edit().putBoolean("hidden", isChecked).apply();
                wifiShareView.refresh();
                return;
            default:
                // Also handles mode 6 and any value that no case lists, so a target for such a
                // mode must be a WorkoutTimer.
                WorkoutTimer workoutTimer = (WorkoutTimer) this.target;
                Interpolator3.putBoolean(workoutTimer.prefs, "sound", isChecked);
                workoutTimer.soundPlayer.enabled = isChecked;
                return;
        }
    }
}
