/*
 * Runs self-promotional ads. A JSON config is fetched from a remote endpoint into the volatile
 * config field, and its body and ETag are kept on disk and in preferences. Weighted campaigns are
 * picked for apps that are not installed on the device, and their store pages are opened on click.
 * Impressions and clicks are counted per campaign, format, type and UTC day in preferences, then
 * uploaded in batches. Loading and upload tasks go to one single-thread executor, so they run in
 * submission order. init registers lifecycle callbacks and queues the first load.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calroro.os14launcher.util.ContentUrls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HouseAdsManager {
    private static final String PREFS = "house_ads";
    /**
     * Minimum age of the stored fetched_at stamp before an already loaded config is fetched again.
     */
    private static final long REFRESH_MIN_INTERVAL_MS = 15 * 60_000L;
    /**
     * Minimum gap between fetch starts, whether or not the earlier fetch succeeded.
     */
    private static final long FOREGROUND_FETCH_MIN_INTERVAL_MS = 30 * 60_000L;
    /**
     * Has only one worker thread, so queued load and upload tasks never overlap one another.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory((byte) 7));
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Random random = new Random();
    public static final ArrayList listeners = new ArrayList<>();
    /**
     * Volatile, so a newly set config is seen on every thread. Readers copy it to a local once, so
     * all their checks use the same snapshot.
     */
    public static volatile AdConfig config;
    public static boolean initialized;
    /** Set once the cached config is in; actions queued in pendingItems before that run then. */
    public static boolean ready;
    public static final ArrayList pendingItems = new ArrayList<>();
    /**
     * While set, this flag blocks new refreshes. lastFetchStartedAt drives the 30 minute spacing.
     */
    public static boolean fetching;
    public static long lastFetchStartedAt;
    public static boolean foreground;

    /**
     * True only when the config lists the placement as house-only and now falls in the half-open
     * window from fromTime up to, but not including, untilTime. With no config or no format set it
     * is false.
     */
    public static boolean isPlacementActive(String placement) {
        AdConfig configSnapshot = config;
        if (configSnapshot == null) return false;
        Set formats = configSnapshot.houseOnlyFormats;
        if (formats == null || !formats.contains(placement)) return false;
        long now = System.currentTimeMillis();
        return now >= configSnapshot.fromTime && now < configSnapshot.untilTime;
    }

    public static void showAd(Context context, String placement,
                              AdRequestCallback appRequestCallback,
                              AdResultCallback appResultCallback) {
        // The check uses the fixed rewarded key, not the placement argument. When that placement
        // is active, the result callback is posted to the main thread through DispatchRunnable4
        // and the interstitial launcher is skipped.
        if (isPlacementActive("rewarded")) {
            mainHandler.post(new DispatchRunnable4(appResultCallback, (byte) 1));
            return;
        }
        InterstitialAdLauncher.launch(context, placement, appRequestCallback, appResultCallback);
    }

    /**
     * Logs the analytics event first, then adds one to the stored impression counter for this
     * campaign and placement.
     */
    public static void recordImpression(Context context, Campaign campaign, String placement) {
        Analytics.logEvent("house_" + placement + "_shown");
        recordEvent(context, campaign, placement, "impression");
    }

    public static void handleAdClick(Context context, Campaign campaign, String placement) {
        recordEvent(context, campaign, placement, "click");
        Analytics.logEvent("house_" + placement + "_click");

        // The whole referrer is URL-encoded as a single value, so its own & and = signs stay
        // inside the referrer parameter. The package id is inserted unencoded.
        String referrer = "utm_source=" + context.getPackageName()
                + "&utm_medium=house_" + placement
                + "&utm_campaign=" + campaign.name;
        String encodedId = campaign.packageName;
        String encodedReferrer;
        try {
            encodedReferrer = URLEncoder.encode(referrer, "UTF-8");
        } catch (Exception ignored) {
            encodedReferrer = referrer;
        }
        String params = "id=" + encodedId + "&referrer=" + encodedReferrer;

        // The store app package is targeted directly. If no activity handles it, the same query is
        // retried as a web URL, and if that also fails the click is dropped silently.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + params))
                .setPackage("com.android.vending");
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?" + params));
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * There are two throttles. Nothing starts while a fetch is flagged or within 30 minutes of the
     * last start. With a config already loaded, fetched_at must also be 15 minutes old. Example:
     * last start 40 minutes ago and fetched_at 10 minutes ago, with a config present, means no
     * fetch; with config null the second check is skipped and a fetch is queued.
     */
    public static void refreshConfigIfStale(Context context) {
        long now = System.currentTimeMillis();
        if (fetching || now - lastFetchStartedAt < FOREGROUND_FETCH_MIN_INTERVAL_MS) return;
        if (config != null && now - getPrefs(context).getLong("fetched_at", 0) < REFRESH_MIN_INTERVAL_MS) return;
        // The flag and stamp are set before queuing, so calls made before the task runs return
        // early.
        fetching = true;
        lastFetchStartedAt = now;
        executor.execute(new HouseAdsTask(context, (byte) 6));
    }

    /**
     * Uses the application context, so queued tasks and callbacks hold no Activity.
     */
    public static void init(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Repeat calls only run the staleness check. Registration and the first load task happen
        // once.
        if (initialized) {
            refreshConfigIfStale(applicationContext);
            return;
        }
        initialized = true;

        if (applicationContext instanceof Application) {
            Application application = (Application) applicationContext;
            application.registerActivityLifecycleCallbacks(new HouseAdsLifecycleCallbacks(application));
        }

        executor.execute(new HouseAdsTask(applicationContext, (byte) 5));
    }

    /**
     * Makes a blocking HTTP GET, so it must run off the main thread. It returns null on a status
     * other than 200 or 304, or on an unparsable body. IOException from the connection propagates
     * to the caller.
     */
    public static AdConfig fetchConfig(Context context) throws IOException {
        SharedPreferences prefs = getPrefs(context);
        String locale = Locale.getDefault().getLanguage();
        String packageName = context.getPackageName();
        // Encoding failures are ignored and the raw value goes into the query.
        try {
            packageName = URLEncoder.encode(packageName, "UTF-8");
        } catch (Exception ignored) {
        }
        try {
            locale = URLEncoder.encode(locale, "UTF-8");
        } catch (Exception ignored) {
        }
        String url = "https://api.houseads.example/promo-api/config"
                + "?app=" + packageName
                + "&lang=" + locale
                + "&vc=280";

        // The URL is passed through ContentUrls.resolve before the connection is opened.
        HttpURLConnection connection = (HttpURLConnection) new URL(ContentUrls.resolve(url)).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            String etag = prefs.getString("etag", null);
            File cacheFile = new File(context.getFilesDir(), "house_ads.json");
            // If-None-Match is sent only when the cached body exists, so a 304 has a file to fall
            // back on.
            if (etag != null && cacheFile.exists()) {
                connection.setRequestProperty("If-None-Match", etag);
            }
            int statusCode = connection.getResponseCode();
            // A 304 means the cached body is still current. Only fetched_at is refreshed, and the
            // in-memory config is returned rather than reparsing the file.
            if (statusCode == 304) {
                prefs.edit().putLong("fetched_at", System.currentTimeMillis()).apply();
                return config != null ? config : loadCachedConfig(context);
            }
            if (statusCode != 200) return null;
            String body;
            try (InputStream inputStream = connection.getInputStream()) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                body = outputStream.toString("UTF-8");
            }
            // Parsing comes before writing, so a body that fails to parse or reports success false
            // never replaces the cached file.
            AdConfig parsedConfig = parseConfig(body);
            if (parsedConfig == null) return null;
            try (FileOutputStream outputStream = new FileOutputStream(cacheFile)) {
                outputStream.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // If the response has no ETag header, putString with null removes the key, and the
            // next request is unconditional.
            prefs.edit().putLong("fetched_at", System.currentTimeMillis())
                    .putString("etag", connection.getHeaderField("ETag")).apply();
            return parsedConfig;
        } finally {
            // Runs on every exit path, including the 304 and error returns.
            connection.disconnect();
        }
    }

    /**
     * Any read or parse failure returns null instead of throwing, so a missing or corrupt file
     * just means there is no cached config.
     */
    public static AdConfig loadCachedConfig(Context context) {
        try {
            File cacheFile = new File(context.getFilesDir(), "house_ads.json");
            if (!cacheFile.exists()) return null;
            try (InputStream inputStream = new FileInputStream(cacheFile)) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                return parseConfig(outputStream.toString("UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static AdConfig parseConfig(String body) {
        try {
            JSONObject root = new JSONObject(body);
            // A missing success field counts as success; only an explicit false is rejected.
            if (!root.optBoolean("success", true)) return null;
            return new AdConfig(root);
        } catch (Exception e) {
            // JSON errors and any exception from the AdConfig constructor are reported and turned
            // into null.
            ErrorReporter.logHandled("HouseAds", e);
            return null;
        }
    }

    private static final String KEY_EVENTS = "events";
    private static final String KEY_EVENTS_SENT_AT = "events_sent_at";
    private static final String KEY_RECENT = "recent";
    /**
     * Minimum spacing between uploads, measured against the events_sent_at stamp. Each row's count
     * is capped at 50 per upload, and each upload holds at most 100 rows.
     */
    private static final int EVENT_FLUSH_INTERVAL_MS = 5 * 60_000;
    private static final int MAX_EVENTS_PER_DAY = 50;
    private static final int MAX_EVENT_ROWS_PER_SYNC = 100;

    public static boolean sendingEvents;
    public static long nextSendAllowedAt;

    /**
     * A missing or corrupt stored value gives an empty object, so bad data is dropped on the next
     * write.
     */
    public static JSONObject loadEvents(SharedPreferences prefs) {
        try {
            return new JSONObject(prefs.getString(KEY_EVENTS, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static void recordEvent(Context context, Campaign campaign, String placement, String type) {
        Context applicationContext = context.getApplicationContext();
        SharedPreferences prefs = getPrefs(applicationContext);
        JSONObject events = loadEvents(prefs);
        // Event keys have the form campaign|format|type|day
        String key = campaign.name + "|" + placement + "|" + type + "|" + dayKey(0);
        try {
            // Starts from 0 when the key is absent; for example, a second click today stores 2.
            // The counter is written back before the upload check runs.
            events.put(key, events.optInt(key, 0) + 1);
        } catch (Exception e) {
            return;
        }
        prefs.edit().putString(KEY_EVENTS, events.toString()).apply();

        long now = System.currentTimeMillis();
        // Example: a send stamp 3 minutes old skips the upload, and counts keep accumulating.
        if (now - prefs.getLong(KEY_EVENTS_SENT_AT, 0) >= EVENT_FLUSH_INTERVAL_MS) {
            sendPendingEvents(applicationContext);
        }
    }

    /**
     * Returns early while a send is flagged or before nextSendAllowedAt.
     */
    public static void sendPendingEvents(Context context) {
        long now = System.currentTimeMillis();
        if (sendingEvents || now < nextSendAllowedAt) return;
        SharedPreferences prefs = getPrefs(context.getApplicationContext());
        JSONObject events = loadEvents(prefs);
        String currentDay = dayKey(0);
        String yesterday = dayKey(-1);

        JSONArray eventArray = new JSONArray();
        JSONObject accepted = new JSONObject();
        ArrayList<String> keysToRemove = new ArrayList<>();

        try {
            Iterator<String> keys = events.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String[] parts = key.split("\\|");
                int count = events.optInt(key, 0);
                // Keys that do not split into exactly four parts are dropped, as are non-positive
                // counts and days other than today or yesterday (UTC). A campaign or format name
                // containing | therefore breaks its key and is dropped too.
                if (parts.length != 4 || count <= 0 || (!parts[3].equals(currentDay) && !parts[3].equals(yesterday))) {
                    keysToRemove.add(key);
                    continue;
                }
                // Keys beyond 100 rows are neither sent nor removed, so they wait for a later
                // sync. Each sent count is capped at 50, so a stored 73 sends 50, and accepted
                // records exactly what was sent for each key.
                if (eventArray.length() < MAX_EVENT_ROWS_PER_SYNC) {
                    int countToSend = Math.min(MAX_EVENTS_PER_DAY, count);
                    eventArray.put(new JSONObject()
                            .put("campaign", parts[0])
                            .put("format", parts[1])
                            .put("type", parts[2])
                            .put("count", countToSend)
                            .put("day", parts[3]));
                    accepted.put(key, countToSend);
                }
            }

            // Removal is done after the loop because removing entries while iterating keys() would
            // break the iteration.
            for (String key : keysToRemove) events.remove(key);
            if (!keysToRemove.isEmpty()) {
                prefs.edit().putString(KEY_EVENTS, events.toString()).apply();
            }
            // When there is nothing to send, the flag and the send stamp stay unchanged.
            if (eventArray.length() == 0) return;

            String payload = new JSONObject()
                    .put("app", context.getPackageName())
                    .put("events", eventArray)
                    .toString();
            // The flag and stamp are set before queuing, so later calls return early. The task
            // receives the payload, the preferences and the accepted counts.
            sendingEvents = true;
            prefs.edit().putLong(KEY_EVENTS_SENT_AT, now).apply();
            executor.execute(new EventsSyncTask(payload, prefs, accepted, (byte) 3));
        } catch (Exception ignored) {
        }
    }

    /**
     * Parses a comma-separated list of longs. Empty or non-numeric parts are skipped, so an absent
     * value gives an empty list.
     */
    public static ArrayList<Long> loadRecentTimestamps(SharedPreferences prefs) {
        ArrayList<Long> timestamps = new ArrayList<>();
        String[] parts = prefs.getString(KEY_RECENT, "").split(",");
        for (String part : parts) {
            try {
                if (!part.isEmpty()) timestamps.add(Long.parseLong(part));
            } catch (NumberFormatException ignored) {
            }
        }
        return timestamps;
    }

    /**
     * Key made of the local-time year and the unpadded day of year, a different format and time
     * zone from dayKey.
     */
    public static String todayKey() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns the UTC date as yyyy-MM-dd, shifted by whole days; dayKey(-1) gives yesterday. The
     * multiplication is done in long, so large offsets do not overflow int.
     */
    public static String dayKey(int daysFromToday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + daysFromToday * 86_400_000L));
    }

    /**
     * A missing key, a JSON null and an empty string all become null.
     */
    public static String optNonEmptyString(String key, JSONObject object) {
        if (object.isNull(key)) return null;
        String value = object.optString(key, "");
        return value.isEmpty() ? null : value;
    }

    /**
     * Tries an offset datetime, then an offset datetime with milliseconds, then a plain date, all
     * read in UTC. The first pattern that parses wins; absent or unparsable values give 0.
     */
    public static long parseDateField(String key, JSONObject object) {
        String value = optNonEmptyString(key, object);
        if (value == null) return 0;
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = format.parse(value);
                if (date != null) return date.getTime();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * Returns null when the config is absent or disabled, or has no entry for the format. A
     * campaign is eligible when its formats list is empty or contains the format, it is not this
     * app, and now lies inside its optional start and end bounds (0 means unbounded). Its package
     * must also not be installed: there is no launch intent and getPackageInfo throws
     * NameNotFoundException.
     */
    public static Campaign pickHouseAd(Context context, String formatName) {
        AdConfig adConfig = config;
        if (adConfig == null || !adConfig.enabled || adConfig.getFormat(formatName) == null) return null;
        PackageManager packageManager = context.getPackageManager();
        String currentPackage = context.getPackageName();
        long now = System.currentTimeMillis();
        ArrayList<Campaign> matchingCampaigns = new ArrayList<>();
        int totalWeight = 0;
        for (Object item : adConfig.campaigns) {
            Campaign campaign = (Campaign) item;
            if (!campaign.formats.isEmpty() && !campaign.formats.contains(formatName)) continue;
            if (campaign.packageName.equals(currentPackage)) continue;
            if (campaign.startTime > 0 && now < campaign.startTime) continue;
            if (campaign.endTime > 0 && now > campaign.endTime) continue;
            if (packageManager.getLaunchIntentForPackage(campaign.packageName) != null) continue;
            try {
                packageManager.getPackageInfo(campaign.packageName, 0);
            } catch (PackageManager.NameNotFoundException notInstalled) {
                matchingCampaigns.add(campaign);
                totalWeight += campaign.weight;
            }
        }
        if (matchingCampaigns.isEmpty()) return null;
        // Weighted pick that subtracts weights in order until the value goes negative. Example:
        // with weights 3 and 1, values 0 to 2 pick the first campaign and 3 picks the second.
        int randomValue = random.nextInt(totalWeight);
        for (Campaign campaign : matchingCampaigns) {
            randomValue -= campaign.weight;
            if (randomValue < 0) return campaign;
        }
        // Fallback for when the subtraction never goes negative.
        return matchingCampaigns.get(0);
    }

    /**
     * With no config, no entry for the format, or a missing or non-numeric key, defaultValue is
     * returned.
     */
    public static int getConfigInt(String format, int defaultValue, String key) {
        AdConfig configSnapshot = config;
        JSONObject formatConfig = configSnapshot == null ? null : configSnapshot.getFormat(format);
        return formatConfig == null ? defaultValue : formatConfig.optInt(key, defaultValue);
    }
}
