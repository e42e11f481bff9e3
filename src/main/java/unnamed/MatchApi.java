/*
 * Sends calls to the match server and turns its JSON answers into results or exceptions. doRequest
 * picks the base URL, which is the default or a trimmed "base_url" override read from the
 * "online_match" preferences in developer mode. It then sends identity and app headers, signs POST
 * bodies, and returns the parsed body only when the call succeeded. requestWithRetry wraps
 * doRequest and, on an identity error, clears the stored player data and registers again before
 * one retry. Background work is queued on one shared single-thread executor, so tasks run one
 * after another in submission order.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client for the online match API.
 *
 * <p>Asynchronous calls run on {@link #executor}, a single background thread.</p>
 */
public abstract class MatchApi {

    private static final String DEFAULT_BASE_URL = "https://api.launcher.example/match-api";

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only counts above 2 add "players_max", so a two-player match sends just "game" and
     * "settings". For example, playerCount 4 with developer mode off gives {"game", "settings",
     * "players_max":4}. The "turn_seconds" preference is read only in developer mode, and only a
     * positive value is sent.
     */
    public static JSONObject buildMatchBody(Context ctx, String gameId, JSONObject settings, int playerCount) throws JSONException {
        JSONObject body = new JSONObject()
                .put("game", gameId)
                .put("settings", settings);
        if (playerCount > 2) {
            body.put("players_max", playerCount);
        }
        int turnSeconds = 0;
        if (BackgroundExecutors.isDeveloperMode(ctx)) {
            turnSeconds = ctx.getSharedPreferences("online_match", Context.MODE_PRIVATE)
                    .getInt("turn_seconds", 0);
        }
        if (turnSeconds > 0) {
            body.put("turn_seconds", turnSeconds);
        }
        return body;
    }

    /**
     * A deadline of 0 means there is no deadline, so the result is 0. A deadline already passed is
     * clamped to 0, and one 5000 ms ahead gives about 5000.
     */
    public static long remainingMillis(long deadlineAtMillis) {
        return deadlineAtMillis == 0 ? 0 : Math.max(0, deadlineAtMillis - System.currentTimeMillis());
    }

    /**
     * A missing or JSON-null key gives 0, which remainingMillis also reads as "no deadline".
     * Instant.parse takes the UTC "Z" form, and the OffsetDateTime fallback takes forms with an
     * explicit offset such as "+02:00". Text that neither accepts also yields 0.
     */
    public static long parseTimestamp(String key, JSONObject o) {
        if (o.isNull(key)) return 0;
        try {
            return Instant.parse(o.optString(key)).toEpochMilli();
        } catch (Exception ignored) {
        }
        try {
            return OffsetDateTime.parse(o.optString(key)).toInstant().toEpochMilli();
        } catch (Exception ignored) {
            return 0;
        }
    }

    public static String optStringOrNull(String key, JSONObject json) {
        // The isNull check makes an explicit JSON null come back as Java null rather than as text.
        return json.isNull(key) ? null : json.optString(key, null);
    }

    /**
     * Synchronous HTTP call that retries once if the session expired.
     */
    public static JSONObject requestWithRetry(Context ctx, String method, String path, JSONObject body) throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException, SessionException, ApiException {
        // Registration is ensured before the first attempt, because doRequest sends player_id and
        // token from BackgroundExecutors.getPrefs.
        BackgroundExecutors.ensureRegistered(ctx);
        try {
            return doRequest(ctx, method, path, body);
        } catch (ApiException e) {
            // Only these two error codes lead to a retry, and only once: a failure on the second
            // doRequest propagates to the caller. Every other ApiException is rethrown unchanged.
            if ("invalid_token".equals(e.error) || "player_not_found".equals(e.error)) {
                // Forget the stale identity and register again before the single retry
                BackgroundExecutors.getPrefs(ctx)
                        .edit().remove("player_id").remove("token").remove("player").apply();
                BackgroundExecutors.ensureRegistered(ctx);
                return doRequest(ctx, method, path, body);
            }
            throw e;
        }
    }

    public static JSONObject doRequest(Context ctx, String method, String path, JSONObject body) throws IOException, InvalidKeyException, NoSuchAlgorithmException, ApiException {
        // Only POST carries a body, and a null body is sent as "{}". Other methods send nothing
        // and are not signed.
        byte[] payload = "POST".equals(method)
                ? (body == null ? new JSONObject() : body).toString().getBytes(StandardCharsets.UTF_8)
                : new byte[0];
        Context appCtx = ctx.getApplicationContext();

        String baseUrl = DEFAULT_BASE_URL;
        if (BackgroundExecutors.isDeveloperMode(appCtx)) {
            String override = appCtx.getSharedPreferences("online_match", Context.MODE_PRIVATE).getString("base_url", null);
            if (override != null && !override.trim().isEmpty()) {
                baseUrl = override.trim();
                if (baseUrl.endsWith("/")) baseUrl = Interpolator3.trimEnd(baseUrl, 1, 0);
            }
        }

        URL url = new URL(baseUrl.concat(path));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // The connect timeout is 8 s and the read timeout is 10 s; hitting either surfaces as
            // an IOException from this method.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept", "application/json");
            SharedPreferences prefs = BackgroundExecutors.getPrefs(ctx);
            // When no identity is stored, empty strings are sent rather than leaving the headers
            // out.
            conn.setRequestProperty("X-Player-Id", prefs.getString("player_id", ""));
            conn.setRequestProperty("X-Player-Token", prefs.getString("token", ""));
            conn.setRequestProperty("X-App-Package", ctx.getPackageName());
            String ver = "";
            // A failed package lookup keeps the empty version. versionName itself can be null,
            // which the check below covers.
            try {
                ver = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            } catch (Exception ignored) {
            }
            conn.setRequestProperty("X-App-Version", ver == null ? "" : ver);
            conn.setRequestProperty("X-Match-Features", "dice2");

            if ("POST".equals(method)) {
                // The signature covers the payload, the method and the path without its query
                // string, so "/matches?x=1" is signed as "/matches". The three values come back as
                // time, nonce and signature, in that order.
                String[] sig = BackgroundExecutors.signRequest(payload, method, path.contains("?") ? path.substring(0, path.indexOf('?')) : path);
                conn.setRequestProperty("X-LB-Time", sig[0]);
                conn.setRequestProperty("X-LB-Nonce", sig[1]);
                conn.setRequestProperty("X-LB-Sign", sig[2]);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Fixed-length streaming must be set before getOutputStream, and its length must
                // equal the exact payload byte count.
                conn.setFixedLengthStreamingMode(payload.length);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(payload);
                }
            }

            int status = conn.getResponseCode();
            // For error statuses the error stream can be null. responseText then stays "", and the
            // JSON parse below fails with an IOException.
            InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String responseText = "";
            if (is != null) {
                try (InputStream input = is; ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                    byte[] buffer = new byte[8192];
                    // Reading stops when read returns -1 at end of stream.
                    for (int len; (len = input.read(buffer)) > 0; ) bos.write(buffer, 0, len);
                    responseText = bos.toString("UTF-8");
                }
            }

            JSONObject json;
            try {
                json = new JSONObject(responseText);
            } catch (JSONException ex) {
                throw new IOException("not json, status " + status);
            }

            // Success needs both a status below 400 and "success": true. A 200 answer with success
            // false still throws, with error defaulting to "internal_error" and version to -1.
            if (status < 400 && json.optBoolean("success", false)) {
                return json;
            }
            throw new ApiException(json.optString("error", "internal_error"), json.optInt("version", -1));
        } finally {
            // The connection is released on every path, including the exceptions thrown above.
            conn.disconnect();
        }
    }

    /**
     * Reads the match from the {"match": ...} envelope of a response.
     */
    public static ChatState parseMatch(JSONObject json) throws JSONException, ApiException {
        JSONObject match = json.optJSONObject("match");
        // A missing "match" key, or one that is not an object, is reported as internal_error.
        if (match == null) throw new ApiException("internal_error", -1);
        return ChatState.fromJson(match);
    }

    /**
     * Runs an {@link ApiTask2} on the background {@link #executor} and hands its outcome to the
     * {@link SettingsChangeListener}.
     */
    public static void executeAsync(SettingsChangeListener cb, ApiTask2 task) {
        BackgroundRunnable runnable = new BackgroundRunnable(task, cb, (byte) 11);
        executor.execute(runnable);
    }

    public static void loadAsync(Context context, String token, SettingsChangeListener callback) {
        // Only the application context is kept, so the queued task does not hold the caller's
        // context while it waits on the single thread.
        Context ctx = context.getApplicationContext();
        executeAsync(callback, new WeatherTask(ctx, token, (byte) 8));
    }

    public static void decodeAsync(Context context, String token, int a, int b, SettingsChangeListener callback) {
        Context ctx = context.getApplicationContext();
        executeAsync(callback, new WidgetMatchTask(a, b, token, ctx));
    }

    /** A call to the match server as the registered player (retried once with a fresh identity). */
    public static JSONObject request(Context ctx, String method, String path, JSONObject body) throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException, SessionException, ApiException {
        return requestWithRetry(ctx, method, path, body);
    }

    /** The match in a server answer. */
    public static ChatState toMatch(JSONObject json) throws JSONException, ApiException {
        return parseMatch(json);
    }
}
