/*
 * Callback through which implementers receive a WeatherData update.
 */
package unnamed;

import com.calroro.os14launcher.model.weather.WeatherData;

public interface WeatherListener {
    void onWeatherUpdated(WeatherData data);
}
