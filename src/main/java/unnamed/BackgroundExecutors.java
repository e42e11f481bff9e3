/*
 * Runs signed JSON calls against the leaderboard server, one at a time on a single worker thread,
 * and turns the answers into player, game and leaderboard objects. request makes sure the device
 * is registered through ensureRegistered, then sends the call through send, which attaches the
 * stored player id and token and, for POST and PUT, an HMAC signature from signRequest. The id,
 * token and last profile live in the "leaderboard" preferences, which the register, retry and
 * profile methods all read and rewrite. requestCached puts a time-limited in-memory cache in front
 * of request.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.calroro.os14launcher.FileExplorerApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the games leaderboard server (players, avatars, daily game, events, challenges).
 * Calls run on {@link #executor}; their outcome reaches the listener on the main thread as a
 * KeyList (kind 8) holding the value or the error text.
 *
 * <p>The server address is the "base_url" setting of the "leaderboard_server" preferences.</p>
 */
public final class BackgroundExecutors {

    /**
     * Used when the "leaderboard_server" preferences hold no "base_url"; baseUrl trims it like any
     * stored value.
     */
    public static final String DEFAULT_BASE_URL = "https://api.launcher.example/leaderboard-api";
    /** Key of the request signature (X-LB-Sign). */
    private static final byte[] SIGN_KEY = "os14-launcher-games".getBytes(StandardCharsets.UTF_8);
    /** Cached public answers stay fresh this long. */
    private static final long CACHE_MS = 10 * 60 * 1000L;

    /**
     * A single worker runs the submitted calls one after another in submission order, so two calls
     * from the listeners never overlap on the network.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps "METHOD path" to {Long time in millis, JSONObject answer}; every read and write
     * synchronizes on the map itself.
     */
    private static final HashMap<String, Object[]> cache = new HashMap<>();

    /** Runs task on the executor and hands its KeyList outcome to listener on the main thread. */
    public static void execute(SettingsChangeListener listener, ResultSource task) {
        // Kind 22 is the same runner kind that BackgroundRunnable passes, so both executors
        // deliver outcomes the same way.
        executor.execute(new DeferredActionRunner(task, listener, (byte) 22));
    }

    public static void enqueue(SettingsChangeListener listener, ResultSource task) {
        execute(listener, task);
    }

    /** The player's identity and profile: "player_id", "token", "player" (JSON), "named". */
    public static SharedPreferences getPrefs(Context context) {
        // The application context makes every caller, whether an activity or a service, share one
        // preferences file.
        return context.getApplicationContext().getSharedPreferences("leaderboard", Context.MODE_PRIVATE);
    }

    public static SharedPreferences prefs(Context context) {
        return getPrefs(context);
    }

    public static boolean isDeveloperMode(Context context) {
        return context.getApplicationContext().getSharedPreferences("online_match", Context.MODE_PRIVATE)
                .getBoolean("developer_mode", false);
    }

    /** Test mode also lists the server's test events. */
    public static boolean isTestMode(Context context) {
        // Both flags must be on; test_events alone does nothing while developer_mode is off.
        return isDeveloperMode(context) && context.getApplicationContext()
                .getSharedPreferences("online_match", Context.MODE_PRIVATE).getBoolean("test_events", false);
    }

    /** The profile stored by the last player answer, or null before the first one. */
    public static LeaderboardResult getProfile(Context context) {
        String json = getPrefs(context).getString("player", null);
        // Null both before any player answer was stored and when the stored text no longer parses.
        if (json == null) return null;
        try {
            return readPlayer(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static LeaderboardResult getCachedProfile(Context context) {
        return getProfile(context);
    }

    public static LeaderboardResult readPlayer(JSONObject o) {
        LeaderboardResult p = new LeaderboardResult();
        // optString gives "" for a missing id, while the nullable fields stay null; avatarType
        // falls back to "none".
        p.id = o.optString("id");
        p.name = MatchApi.optStringOrNull("name", o);
        p.avatarUrl = MatchApi.optStringOrNull("avatar_url", o);
        p.avatarType = o.optString("avatar_type", "none");
        p.nameLocked = o.optBoolean("name_locked", false);
        return p;
    }

    /** Stores a player answer as this device's profile and returns it. */
    public static LeaderboardResult toPlayer(Context context, JSONObject player) {
        // apply writes in the background, so the parsed result is returned without waiting for the
        // disk.
        getPrefs(context).edit().putString("player", player.toString()).apply();
        return readPlayer(player);
    }

    public static LeaderboardResult parsePlayer(Context context, JSONObject player) {
        return toPlayer(context, player);
    }

    public static long optTimestamp(String key, JSONObject o) {
        return MatchApi.parseTimestamp(key, o);
    }

    public static String optNullableString(String key, JSONObject o) {
        return MatchApi.optStringOrNull(key, o);
    }

    /**
     * The server's game settings list: each entry of "games" gives a game key, its scoring rule,
     * its allowed settings and the score bounds ({} when none).
     */
    public static java.util.List parseGames(JSONObject response) {
        java.util.ArrayList games = new java.util.ArrayList();
        org.json.JSONArray array = response.optJSONArray("games");
        // Entries that are not objects are skipped; a missing "settings" array leaves the game's
        // items empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) continue;
            JsonConfig game = new JsonConfig();
            game.name = o.optString("game");
            game.label = o.optString("rule");
            org.json.JSONArray settings = o.optJSONArray("settings");
            for (int j = 0; settings != null && j < settings.length(); j++) game.items.add(settings.optString(j));
            JSONObject bounds = o.optJSONObject("bounds");
            game.json = bounds != null ? bounds : new JSONObject();
            games.add(game);
        }
        return games;
    }

    /** Warms Glide's cache with the image named by key, if any. */
    public static void prefetchImage(String key, JSONObject o) {
        String url = MatchApi.optStringOrNull(key, o);
        if (url == null || url.isEmpty()) return;
        FileExplorerApp app = FileExplorerApp.instance;
        if (app == null) return;
        // Posting to the main handler lets this be called from the worker thread.
        mainHandler.post(() -> Glide.with(app).load(url).preload());
    }

    /** Registers this device as a player once; the id and token are kept in the prefs. */
    public static synchronized void ensureRegistered(Context context) throws IOException, JSONException, SessionException {
        SharedPreferences prefs = getPrefs(context);
        // A stored token marks the device as registered; synchronized, so two threads reaching
        // this at once register only once.
        if (prefs.getString("token", null) != null) return;
        // Sent while the id and token are still absent, so send puts empty X-Player headers on it
        // and signs the body "{}".
        JSONObject response = send(context, "POST", "/players/register", new JSONObject());
        SharedPreferences.Editor editor = prefs.edit()
                .putString("player_id", response.optString("player_id"))
                .putString("token", response.optString("token"));
        JSONObject player = response.optJSONObject("player");
        // The profile is optional in the register answer; without it getProfile keeps returning
        // null.
        if (player != null) editor.putString("player", player.toString());
        editor.apply();
    }

    /** A call as the registered player; a stale identity registers again and retries once. */
    public static JSONObject request(Context context, String method, String path, JSONObject body) throws IOException, JSONException, SessionException {
        ensureRegistered(context);
        try {
            return send(context, method, path, body);
        } catch (SessionException e) {
            if ("invalid_token".equals(e.code) || "player_not_found".equals(e.code)) {
                // The cached profile is dropped with the identity, so getProfile returns null
                // until the new registration or a later answer stores one.
                getPrefs(context).edit().remove("player_id").remove("token").remove("player").apply();
                ensureRegistered(context);
                // Only one retry: a second SessionException, or any other error, reaches the
                // caller.
                return send(context, method, path, body);
            }
            throw e;
        }
    }

    /** Like request, but a GET answered within the last minutes is given again unless refresh. */
    public static JSONObject requestCached(Context context, String method, String path, JSONObject body, boolean refresh) throws IOException, JSONException, SessionException {
        // The key holds method and path only, e.g. "GET /games" for any body.
        String key = method + " " + path;
        synchronized (cache) {
            Object[] hit = cache.get(key);
            // With refresh the stored answer is skipped but the new one still replaces it.
            // Example: stored at 0 ms, a call at 540000 ms (9 min) gets it back, a call at 600000
            // ms fetches again.
            if (!refresh && hit != null && System.currentTimeMillis() - (Long) hit[0] < CACHE_MS) {
                return (JSONObject) hit[1];
            }
        }
        // The network call runs outside the lock so other readers are not blocked; two threads
        // that both miss both fetch, and the later put wins.
        JSONObject response = request(context, method, path, body);
        synchronized (cache) {
            cache.put(key, new Object[]{System.currentTimeMillis(), response});
        }
        return response;
    }

    public static JSONObject requestObject(Context context, String method, String path, JSONObject body, boolean refresh) throws IOException, JSONException, SessionException {
        return requestCached(context, method, path, body, refresh);
    }

    public static String baseUrl(Context context) {
        String url = context.getApplicationContext().getSharedPreferences("leaderboard_server", Context.MODE_PRIVATE)
                .getString("base_url", DEFAULT_BASE_URL).trim();
        // Stripping one trailing "/" lets paths that start with "/" join without a doubled slash,
        // e.g. ".../api/" plus "/players" gives ".../api/players".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * {time, nonce, signature}: HMAC-SHA256 over time, nonce, method, path and the payload's
     * SHA-256, all hex, joined by newlines.
     */
    public static String[] signRequest(byte[] payload, String method, String path) throws NoSuchAlgorithmException, InvalidKeyException {
        // Unix time in seconds, not milliseconds.
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        byte[] nonceBytes = new byte[12];
        new SecureRandom().nextBytes(nonceBytes);
        // 12 random bytes give a 24-character hex nonce.
        String nonce = hex(nonceBytes);
        String bodyHash = hex(MessageDigest.getInstance("SHA-256").digest(payload));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
        // The string signed is time, nonce, method, path and body hash, each on its own line with
        // no trailing newline.
        byte[] sign = mac.doFinal((time + "\n" + nonce + "\n" + method + "\n" + path + "\n" + bodyHash).getBytes(StandardCharsets.UTF_8));
        return new String[]{time, nonce, hex(sign)};
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // Masking with 0xff and "%02x" gives exactly two lowercase digits per byte: -1 becomes
        // "ff", 10 becomes "0a".
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /** One HTTP exchange; an answer without "success": true throws its "error" text. */
    private static JSONObject send(Context context, String method, String path, JSONObject body) throws IOException, SessionException {
        // Only POST and PUT carry a body and the X-LB signature headers; other methods go out
        // unsigned.
        boolean hasBody = "POST".equals(method) || "PUT".equals(method);
        // A null body is sent as "{}", so its hash is still defined.
        byte[] payload = hasBody ? (body == null ? new JSONObject() : body).toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl(context) + path).openConnection();
        try {
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept", "application/json");
            SharedPreferences prefs = getPrefs(context);
            conn.setRequestProperty("X-Player-Id", prefs.getString("player_id", ""));
            conn.setRequestProperty("X-Player-Token", prefs.getString("token", ""));
            conn.setRequestProperty("X-App-Package", context.getPackageName());
            if (hasBody) {
                String[] sig;
                try {
                    // The query string is left out of the signed path: "/scores?day=3" is signed
                    // as "/scores".
                    sig = signRequest(payload, method, path.contains("?") ? path.substring(0, path.indexOf('?')) : path);
                } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                    throw new IOException(e);
                }
                conn.setRequestProperty("X-LB-Time", sig[0]);
                conn.setRequestProperty("X-LB-Nonce", sig[1]);
                conn.setRequestProperty("X-LB-Sign", sig[2]);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Fixed-length mode sends Content-Length from the payload already built instead of
                // buffering or chunking.
                conn.setFixedLengthStreamingMode(payload.length);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(payload);
                }
            }
            int status = conn.getResponseCode();
            // Status 400 and above is read from the error stream, which may be null; the text then
            // stays "" and fails the JSON parse below.
            InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = "";
            if (is != null) {
                try (InputStream input = is; ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int len; (len = input.read(buffer)) > 0; ) bos.write(buffer, 0, len);
                    text = bos.toString("UTF-8");
                }
            }
            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                // A body that is not JSON, such as an HTML error page, becomes an IOException
                // carrying only the status.
                throw new IOException("not json, status " + status);
            }
            // Both checks must pass: a 200 answer with "success": false still throws.
            if (status < 400 && json.optBoolean("success", false)) {
                return json;
            }
            // Its code is what request compares with "invalid_token" and "player_not_found"; an
            // answer without "error" gives "internal_error".
            throw new SessionException(json.optString("error", "internal_error"));
        } finally {
            // Runs on every path, including the throws above, so each exchange releases its
            // connection.
            conn.disconnect();
        }
    }

    /** A leaderboard row from the server's JSON. */
    public static LeaderboardEntry parseEntry(JSONObject o) {
        LeaderboardEntry e = new LeaderboardEntry();
        e.playerId = MatchApi.optStringOrNull("player_id", o);
        e.name = MatchApi.optStringOrNull("name", o);
        e.tag = MatchApi.optStringOrNull("tag", o);
        e.avatarUrl = MatchApi.optStringOrNull("avatar_url", o);
        // Missing numbers default to 0; the string fields stay null when absent.
        e.rank = o.optInt("rank", 0);
        e.score = o.optLong("score", 0L);
        e.level = o.optInt("level", 0);
        e.streak = o.optInt("streak", 0);
        return e;
    }
}
