package unnamed;

/** Told when the user asks the weather page, which has no weather yet, to find their place. */
public interface WeatherPageCallback {
    void onLocateRequested();
}
