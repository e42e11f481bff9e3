/*
 * Carries a latitude and longitude through a two-step weather lookup and plays either callback
 * role, depending on which constructor built it. In onResponse, it parses the response string with
 * WeatherFetcher and hands the result, or null if parsing threw, to the held listener. In
 * onWeatherUpdated, it shows an error when the data is missing or the handler is loading.
 * Otherwise, it starts a named background thread that runs WeatherSaveRunnable with the
 * application context, the coordinates and the data.
 */
package unnamed;

import android.content.Context;

import com.calroro.os14launcher.activity.WeatherSettings;
import com.calroro.os14launcher.model.weather.WeatherData;
import com.system.launcher.ios14.R;

public final class WeatherLookupCallback implements WeatherDataListener, WeatherListener {
    public final Object callback;
    public final double latitude;
    public final double longitude;

    public WeatherLookupCallback(WeatherUiHandler weatherUiHandler, double latitude, double longitude) {
        this.callback = weatherUiHandler;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public WeatherLookupCallback(double latitude, double longitude, WeatherListener latestSearch) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = latestSearch;
    }

    @Override
    public void onWeatherUpdated(WeatherData weatherData) {
        WeatherUiHandler weatherActivity = (WeatherUiHandler) this.callback;
        if (weatherData == null || weatherActivity.loading) {
            weatherActivity.showError(R.string.weather_fetch_failed);
            return;
        }
        Context applicationContext = ((WeatherSettings) weatherActivity.activity).getApplicationContext();
        new Thread(new WeatherSaveRunnable(weatherActivity, applicationContext, this.latitude, this.longitude, weatherData), "weather-place").start();
    }

    @Override
    public void onResponse(Object obj) {
        WeatherData weatherData = null;
        double latitude = this.latitude;
        double longitude = this.longitude;
        WeatherListener callback = (WeatherListener) this.callback;
        String str = (String) obj;
        try {
            weatherData = WeatherFetcher.fetch(latitude, longitude, str);
        } catch (Exception unused) {
        }
        callback.onWeatherUpdated(weatherData);
    }
}
