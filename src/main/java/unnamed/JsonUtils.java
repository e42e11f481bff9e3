package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.util.ContentUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The content server of the learning and quiz tools (trivia, riddles, words, phrasebook, would
 * you rather): addresses, cached page loading and JSON field access; plus their language choice
 * and a few view builders.
 */
public final class JsonUtils {

    /** The content server; ContentUrls maps it to the configured base (launcher.content.base). */
    public static final String CONTENT_BASE = "https://api.launcher-content.example/";

    /** The languages the content comes in. */
    public static final String[] languages = {"en", "es", "fr", "de", "it", "pt"};

    /** Hands loaded content back to the main thread. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private JsonUtils() {
    }

    // ---- JSON fields ----

    /** The string field key of object, or "" when the object or the field is missing. */
    public static String optString(String key, JSONObject object) {
        return object == null ? "" : object.optString(key, "");
    }

    /** The array field key of object, or an empty array. */
    public static JSONArray optArray(String key, JSONObject object) {
        JSONArray array = object == null ? null : object.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }

    /** text encoded for a URL query value. */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- loading ----

    /**
     * Loads one page of path (relative to the content server) into out[0]: from the server,
     * keeping a copy in cacheDir, or from that copy when the server cannot be reached or, unless
     * refresh, when the copy is less than a day old. Returns 0 for a page from the server, 1 for a
     * cached page and 2 when there is none (out[0] stays null).
     */
    public static int loadPage(File cacheDir, String path, boolean refresh, JSONObject[] out) {
        File cached = new File(cacheDir, Integer.toHexString(path.hashCode()) + ".json");
        if (!refresh && cached.isFile() && System.currentTimeMillis() - cached.lastModified() < 86_400_000L) {
            JSONObject page = readJson(cached);
            if (page != null) {
                out[0] = page;
                return 1;
            }
        }
        try {
            String text = download(ContentUrls.resolve(CONTENT_BASE + path));
            JSONObject page = new JSONObject(text);
            cacheDir.mkdirs();
            ParcelWriter.writeText(cached, text);
            out[0] = page;
            return 0;
        } catch (IOException | JSONException e) {
            JSONObject page = cached.isFile() ? readJson(cached) : null;
            if (page != null) {
                out[0] = page;
                return 1;
            }
            return 2;
        }
    }

    private static JSONObject readJson(File file) {
        try {
            return new JSONObject(ParcelWriter.readText(file));
        } catch (JSONException e) {
            return null;
        }
    }

    private static String download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }

    // ---- languages ----

    /** code when the content comes in it, else English. */
    public static String normalizeLanguage(String code) {
        if (code != null) {
            String language = code.toLowerCase(Locale.ROOT);
            int dash = language.indexOf('-');
            if (dash > 0) {
                language = language.substring(0, dash);
            }
            for (String supported : languages) {
                if (supported.equals(language)) {
                    return supported;
                }
            }
        }
        return "en";
    }

    /** The device's language, as one the content comes in. */
    public static String languageCode(Context context) {
        return normalizeLanguage(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** The language's name in the device's language: "de" gives "Deutsch" in German, "German" in English. */
    public static String languageName(Context context, String code) {
        Locale device = context.getResources().getConfiguration().getLocales().get(0);
        String name = Locale.forLanguageTag(code).getDisplayLanguage(device);
        return name.isEmpty() ? code : name.substring(0, 1).toUpperCase(device) + name.substring(1);
    }

    /** The query part naming the device's language: "&ui=de". */
    public static String buildDeviceQuery(Context context) {
        return "&ui=" + context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    // ---- views ----

    public static CharSequence[] getStrings(Context context, int... resIds) {
        CharSequence[] strings = new CharSequence[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            strings[i] = context.getString(resIds[i]);
        }
        return strings;
    }

    public static TextView sectionTitle(Context context, int resId) {
        return DisplayUtils.header(context, context.getString(resId));
    }

    /** A horizontal bar of actions along the top of a tool. */
    public static LinearLayout createToolbar(Context context) {
        LinearLayout bar = ParcelWriter.createRow(context);
        int pad = DisplayUtils.dpToPx(8.0f, context);
        bar.setPadding(pad, pad, pad, pad);
        return bar;
    }

    /** Adds an empty view that takes the bar's spare width. */
    public static void addSpacer(LinearLayout bar) {
        bar.addView(new View(bar.getContext()), new LinearLayout.LayoutParams(0, 1, 1.0f));
    }
}
