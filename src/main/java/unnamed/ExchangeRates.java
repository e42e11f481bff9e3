package unnamed;

import com.calroro.os14launcher.util.ContentUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * The currency converter's exchange rates: units of each currency per one base unit, from the
 * content server's "rates" page, {"date": ISO date, "rates": {code: rate}, "fallback": {"date",
 * "rates"}} where fallback holds older rates for currencies missing from the latest day.
 */
public final class ExchangeRates {

    public String date;
    public String fallbackDate;
    public final HashSet<String> fallbackCodes = new HashSet<>();
    public final TreeMap<String, Double> rateMap = new TreeMap<>();

    /** The rates in json, or null when there is none or it cannot be read. */
    public static ExchangeRates parse(String json) {
        if (json == null) return null;
        try {
            JSONObject page = new JSONObject(json);
            ExchangeRates rates = new ExchangeRates();
            rates.date = page.getString("date");
            readRates(page.getJSONObject("rates"), rates, false);
            JSONObject fallback = page.optJSONObject("fallback");
            if (fallback != null) {
                rates.fallbackDate = fallback.optString("date", null);
                JSONObject older = fallback.optJSONObject("rates");
                if (older != null) readRates(older, rates, true);
            }
            return rates.rateMap.isEmpty() ? null : rates;
        } catch (JSONException e) {
            return null;
        }
    }

    private static void readRates(JSONObject object, ExchangeRates rates, boolean fallback) {
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String code = it.next();
            double rate = object.optDouble(code);
            if (Double.isNaN(rate) || rate <= 0 || (fallback && rates.rateMap.containsKey(code))) continue;
            rates.rateMap.put(code, rate);
            if (fallback) rates.fallbackCodes.add(code);
        }
    }

    /** Downloads the rates page as text. */
    public static String readRaw() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ContentUrls.resolve(JsonUtils.CONTENT_BASE + "rates")).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        try {
            if (connection.getResponseCode() / 100 != 2) throw new IOException("HTTP " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
                return bytes.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }
}
