/*
 * Posts the stored house-ad event counts as a JSON body and reads only the status code. A 2xx
 * reply subtracts the counts sent, key by key, from those stored under "events" in prefs. Any
 * other status or any exception sets a retry time on HouseAdsManager and leaves the counts
 * untouched. Both paths then clear the sending flag.
 */
package unnamed;

import android.content.SharedPreferences;

import com.calroro.os14launcher.util.ContentUrls;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Kind 3: sends the house-ad event counts (payload) to the promo server. When the server takes them,
 * the counts it got (accepted, by event key) are taken off the stored ones; on failure the next
 * send waits ten minutes. Either way the send is over (sendingEvents cleared).
 */
public final class EventsSyncTask implements Runnable {

    public static final long RETRY_DELAY_MS = 10 * 60_000L;

    public final String payload;
    public final SharedPreferences prefs;
    public final JSONObject accepted;
    public final byte kind;

    public EventsSyncTask(String payload, SharedPreferences prefs, JSONObject accepted, byte kind) {
        this.payload = payload;
        this.prefs = prefs;
        this.accepted = accepted;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Stays false on a non-2xx status and on any exception, including a failed connect or
        // write; both lead to the retry branch.
        boolean sent = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ContentUrls.resolve("https://api.houseads.example/promo-api/events")).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(payload.getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                sent = status >= 200 && status < 300;
            } finally {
                // Runs whether the write and status read finished or threw.
                connection.disconnect();
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("HouseAds", e);
        }
        if (sent) {
            // Subtracts per key from the counts loaded now: 5 stored with 3 accepted leaves 2, and
            // a result of 0 or below removes the key.
            JSONObject events = HouseAdsManager.loadEvents(prefs);
            Iterator<String> keys = accepted.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                int left = events.optInt(key, 0) - accepted.optInt(key, 0);
                if (left > 0) {
                    try {
                        events.put(key, left);
                    } catch (Exception ignored) {
                    }
                } else {
                    events.remove(key);
                }
            }
            prefs.edit().putString("events", events.toString()).apply();
        } else {
            // Only the next allowed send moves back; the counts stay stored for that send.
            HouseAdsManager.nextSendAllowedAt = System.currentTimeMillis() + RETRY_DELAY_MS;
        }
        // Cleared on both paths, so a later send can start.
        HouseAdsManager.sendingEvents = false;
    }
}
