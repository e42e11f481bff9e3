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

    public SettingsState(MainActivity activity) {
        this.activity = activity;
    }
}
