package unnamed;

import android.content.Context;

import com.calroro.os14launcher.model.weather.WeatherData;

/**
 * The main-thread half of LocationNameResolver, once the device location has a name.
 * Built with (context, label, latitude, longitude) for the weather tools' place ("use my location" in
 * WeatherPlaceUtils): the place is stored in the tools' place preferences, whose listeners (weather
 * card, golden hour) then reload. Built with (context, latitude, longitude, cityName) for the weather
 * widget's first location (LocationWeatherLoader): the weather there is fetched in the background and
 * handed to WeatherTask, which stores it when no location is saved yet and ends the location request.
 */
public final class LocationNameCallback implements Runnable {
    public final boolean forWidget;
    public final Context context;
    public final String name;
    public final double latitude;
    public final double longitude;

    public LocationNameCallback(Context context, String label, double latitude, double longitude) {
        this.forWidget = false;
        this.context = context;
        this.name = label;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LocationNameCallback(Context context, double latitude, double longitude, String cityName) {
        this.forWidget = true;
        this.context = context;
        this.name = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        if (!forWidget) {
            WeatherPlaceUtils.placePreferences(context).edit()
                    .putFloat("place_lat", (float) latitude)
                    .putFloat("place_lon", (float) longitude)
                    .putString("place_name", name).apply();
            return;
        }
        WeatherTask task = new WeatherTask(context, name, (byte) 1);
        boolean started = BackgroundTasks.tryExecute(BackgroundTasks.DEFAULT, () -> {
            WeatherData data = null;
            try {
                data = WeatherFetcher.fetch(latitude, longitude, name);
            } catch (Exception ignored) {
                // a failed fetch is reported as null
            }
            final WeatherData result = data;
            WeatherPlaceUtils.mainHandler.post(() -> task.onWeatherUpdated(result));
        });
        if (!started) {
            LocationWeatherLoader.dispatchLocationResult(false);
        }
    }
}
