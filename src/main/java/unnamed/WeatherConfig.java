package unnamed;

import com.calroro.os14launcher.activity.WeatherSettings;

/**
 * Starts locating the device for the weather sheet: run by kind 1 (posted when the sheet opens
 * with "locate", or chosen in its settings) and as the page's callback (kind 0) when its "tap to
 * set" hint is tapped.
 */
public final class WeatherConfig implements Runnable, WeatherPageCallback {

    public final WeatherSettings activity;
    public final byte kind;

    public WeatherConfig(WeatherSettings activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        onLocateRequested();
    }

    @Override
    public void onLocateRequested() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.locationHelper.requestLocation(new NameWatcher(activity, (byte) 20));
    }
}
