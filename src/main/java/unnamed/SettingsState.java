package unnamed;

import com.calroro.os14launcher.activity.MainActivity;

/**
 * State of the "select desktop icons" dialog (DesktopContextMenu2 case 4): which system icons are
 * on the desktop now, read before the dialog shows and compared with the switches on confirm
 * (DesktopIconsClickListener). A negative selectedIndex means the shortcut limit is reached.
 */
public final class SettingsState {
    public final MainActivity activity;
    public int selectedIndex;
    public String savedPackageName;
    public boolean recycleBin;
    public boolean customise;
    public boolean widgetSetting;
    public boolean wallpaper;
    public boolean widgets;
    public boolean appsGames;
    public boolean lockedApps;
    public boolean hiddenApps;
    public boolean flashlight;
    public boolean booster;
    public boolean spinWheel;
    public boolean dailyCheckin;

    /** Names of the system icons in the chosen icon pack (savedPackageName); a pack names them as the launcher does. */
    public String widgetSettingSlot = "widget_setting";
    public String wallpaperSlot = "widget_wallpaper";
    public String lockedSlot = "locked_app_folder";
    public String hiddenSlot = "hidden_apps_folder";
    public String flashlightSlot = "widget_flash";
    public String boosterSlot = "widget_booster";
    public String spinWheelSlot = "widget_spin_wheel";
    public String dailyCheckinSlot = "widget_daily_check";

    public SettingsState(MainActivity activity) {
        this.activity = activity;
    }
}
