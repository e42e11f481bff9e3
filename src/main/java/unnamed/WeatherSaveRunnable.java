package unnamed;

import android.content.Context;

import com.calroro.os14launcher.model.weather.WeatherData;

/**
 * Stores weather fetched for the weather sheet: the place name of the coordinates is looked up,
 * then the data is saved under it and the sheet refreshed (FileTaskRunner action 9). Runs off the
 * main thread.
 */
public final class WeatherSaveRunnable implements Runnable {

    public final WeatherUiHandler helper;
    public final Context context;
    public final double latitude;
    public final double longitude;
    public final WeatherData data;

    public WeatherSaveRunnable(WeatherUiHandler helper, Context context, double latitude, double longitude, WeatherData data) {
        this.helper = helper;
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
        this.data = data;
    }

    @Override
    public void run() {
        String place = DownloadDir.getCityName(context, latitude, longitude);
        new FileTaskRunner(helper, context, data, place, (byte) 9).run();
    }
}
