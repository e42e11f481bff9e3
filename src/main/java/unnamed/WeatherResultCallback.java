package unnamed;

import org.json.JSONObject;

/**
 * Receives a weather tool's JSON (null when offline with nothing cached), the time it was fetched,
 * and whether it is an old cached copy served because the fetch failed.
 */
public interface WeatherResultCallback {
    void onResult(JSONObject json, long timeMillis, boolean fromCache);
}
