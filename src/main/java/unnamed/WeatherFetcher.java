package unnamed;

import com.calroro.os14launcher.model.weather.WeatherData;
import com.calroro.os14launcher.util.ContentUrls;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Fetches the weather of a place from the weather service, whose reply has WeatherData's fields (current, hourly,
 * daily), in the service's standard units (kelvin, as DownloadDir.formatTemperature takes them). The service's address goes through ContentUrls, so a run points it at this machine.
 */
public final class WeatherFetcher {
    public static final String URL = "https://api.weather.example/onecall?lat=%s&lon=%s";

    private WeatherFetcher() {
    }

    public static WeatherData fetch(double latitude, double longitude, String place) throws IOException {
        String address = ContentUrls.resolve(String.format(Locale.US, URL, latitude, longitude));
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            WeatherData data = new Gson().fromJson(reader, WeatherData.class);
            if (data != null) {
                data.location = place;
            }
            return data;
        } finally {
            connection.disconnect();
        }
    }
}
