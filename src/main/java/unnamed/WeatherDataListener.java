package unnamed;

/** Receives a request's parsed reply (a string, a JSON object, a city name...). */
public interface WeatherDataListener {
    void onResponse(Object response);
}
