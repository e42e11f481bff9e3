/*
 * Each desktop flag is filled by a database lookup on the calling thread, and the object then
 * posts itself to the UI thread. So every one of the twelve flags in state is written before the
 * UI-side task reads them.
 */
package unnamed;

import android.widget.CompoundButton;

import com.calroro.os14launcher.FileExplorerApp;

/**
 * Off the UI thread, reads which system icons are on the desktop into the desktop-icons dialog's
 * state, then sets the dialog's switches from it on the UI thread (TaskRunner3 kind 20). The
 * switches are in the dialog's order: recycle bin, customise, settings, wallpaper, widgets, apps and
 * games, locked apps, hidden apps, flashlight, booster, spin wheel, daily check-in.
 */
public final class ToggleRowHolder implements Runnable {
    /**
     * Written by run() and read later by the UI task. Its activity also supplies runOnUiThread, so
     * it must not be null.
     */
    public final SettingsState state;
    public final CompoundButton firstSwitch;
    public final CompoundButton secondSwitch;
    public final CompoundButton thirdSwitch;
    public final CompoundButton fourthSwitch;
    public final CompoundButton fifthSwitch;
    public final CompoundButton sixthSwitch;
    public final CompoundButton seventhSwitch;
    public final CompoundButton eighthSwitch;
    public final CompoundButton ninthSwitch;
    public final CompoundButton tenthSwitch;
    public final CompoundButton eleventhSwitch;
    public final CompoundButton twelfthSwitch;

    /**
     * The constructor only stores its arguments. Callers must pass the switches in the dialog's
     * order, because the UI task pairs each switch with the flag in the same position.
     */
    public ToggleRowHolder(SettingsState state, CompoundButton first, CompoundButton second, CompoundButton third,
            CompoundButton fourth, CompoundButton fifth, CompoundButton sixth, CompoundButton seventh,
            CompoundButton eighth, CompoundButton ninth, CompoundButton tenth, CompoundButton eleventh,
            CompoundButton twelfth) {
        this.state = state;
        this.firstSwitch = first;
        this.secondSwitch = second;
        this.thirdSwitch = third;
        this.fourthSwitch = fourth;
        this.fifthSwitch = fifth;
        this.sixthSwitch = sixth;
        this.seventhSwitch = seventh;
        this.eighthSwitch = eighth;
        this.ninthSwitch = ninth;
        this.tenthSwitch = tenth;
        this.eleventhSwitch = eleventh;
        this.twelfthSwitch = twelfth;
    }

    @Override
    public final void run() {
        // The DAO comes from the application's shared database. Each findByPackage call below is a
        // separate query, which is why the whole method is meant to run away from the UI thread.
        ControlPanel items = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
        SettingsState s = this.state;
        // A flag is true when at least one stored item matches the key, so two matching rows still
        // give true. An empty list means that icon is not on the desktop.
        s.recycleBin = !items.findByPackage("computer.recycle.bin").isEmpty();
        s.customise = !items.findByPackage("launcher_customise").isEmpty();
        s.widgetSetting = !items.findByPackage("launcher_widget_setting").isEmpty();
        s.wallpaper = !items.findByPackage("launcher_wallpaper").isEmpty();
        s.widgets = !items.findByPackage("launcher_widgets").isEmpty();
        s.appsGames = !items.findByPackage("launcher_apps_games").isEmpty();
        s.lockedApps = !items.findByPackage("launcher_app_locked").isEmpty();
        s.hiddenApps = !items.findByPackage("launcher_app_hidden").isEmpty();
        s.flashlight = !items.findByPackage("launcher_flash").isEmpty();
        s.booster = !items.findByPackage("launcher_booster").isEmpty();
        s.spinWheel = !items.findByPackage("launcher_spin_wheel").isEmpty();
        s.dailyCheckin = !items.findByPackage("launcher_daily_checkin").isEmpty();
        // The post happens only after all flags are set. TaskRunner3 kind 20 receives this holder,
        // which gives it both the switches and the filled state.
        s.activity.runOnUiThread(new TaskRunner3(this, (byte) 20));
    }
}
