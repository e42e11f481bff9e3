/*
 * Refreshes one of the weather tool card's two panels on a tap: the rain panel for type 0 and any
 * type not listed, and the air-quality/UV panel for types 2 and 3. Types 3 and default first log
 * an analytics event, while types 0 and 2 do not.
 */
package unnamed;

import android.view.View;

/**
 * type 0 reloads the rain data directly. Any other type logs an analytics event first.
 */
public final class WeatherRefreshClickListener implements View.OnClickListener {

    public final byte type;
    public final WeatherToolCard target;

    public WeatherRefreshClickListener(WeatherToolCard target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                target.loadRain(true);
                break;
            case 2:
                target.loadAirUv(true);
                break;
            case 3:
                Analytics.logEvent("tool_air_uv_refresh");
                target.loadAirUv(true);
                break;
            default:
                Analytics.logEvent("tool_rain_refresh");
                target.loadRain(true);
                break;
        }
    }
}
