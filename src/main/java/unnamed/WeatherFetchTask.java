package unnamed;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Downloads a weather tool's JSON on the background executor and stores it with its place and time;
 * on failure it falls back to the stale copy of the same place, or null. The result is delivered on
 * the main thread.
 */
public final class WeatherFetchTask implements Runnable {
    public final String url;
    public final SharedPreferences prefs;
    public final String placeKey;
    public final WeatherResultCallback callback;
    public final JSONObject fallback;
    public final long fallbackTime;

    public WeatherFetchTask(String url, SharedPreferences prefs, String placeKey, WeatherResultCallback callback,
                            JSONObject fallback, long fallbackTime) {
        this.url = url;
        this.prefs = prefs;
        this.placeKey = placeKey;
        this.callback = callback;
        this.fallback = fallback;
        this.fallbackTime = fallbackTime;
    }

    @Override
    public void run() {
        JSONObject json;
        long time;
        boolean fromCache;
        try {
            String text = WeatherPlaceUtils.downloadText(url);
            json = new JSONObject(text);
            time = System.currentTimeMillis();
            fromCache = false;
            prefs.edit().putString("place", placeKey).putString("json", text).putLong("at", time).apply();
        } catch (Exception e) {
            json = fallback;
            time = fallbackTime;
            fromCache = fallback != null;
        }
        final JSONObject result = json;
        final long resultTime = time;
        final boolean cached = fromCache;
        WeatherPlaceUtils.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, resultTime, cached);
            }
        });
    }
}
