package unnamed;

import android.content.Intent;

import com.calroro.os14launcher.activity.ClockSettingsActivity;
import com.calroro.os14launcher.activity.WeatherSettings;

/**
 * Actions of the home screen's popup menus. Kinds 0 and 1 close the popup (run before a row's
 * action), 2 opens the weather settings, 3 closes an open submenu, 4 opens the clock settings.
 */
public final class WidgetClickAction implements Runnable {
    public final WidgetPopupManager manager;
    public final byte kind;

    public WidgetClickAction(WidgetPopupManager manager, byte kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            case 1:
                manager.clearPopup();
                return;
            case 2:
                manager.clearPopup();
                manager.activity.startActivity(new Intent(manager.activity, WeatherSettings.class));
                return;
            case 3:
                manager.dismissOverlay();
                return;
            default:
                manager.clearPopup();
                manager.activity.startActivity(new Intent(manager.activity, ClockSettingsActivity.class));
        }
    }
}
