/*
 * Helpers for the weather tool. The chosen place is stored in the tool_weather_place preferences,
 * and a dialog lets the user search for a new one. Other helpers download JSON text, turn local
 * time strings into epoch millis, serve cached weather or refresh it in the background, locate the
 * device from last-known fixes, and build the place views. Network and name lookups go to one
 * single-thread executor, so they run one at a time in the order they are submitted.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.system.launcher.ios14.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WeatherPlaceUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Converts the time in the system zone and passes minutes since midnight to formatMinutes, so
     * 14:05 becomes 845. offline chooses the old-data string instead of the updated string.
     */
    public static String formatUpdatedTime(final Context context, final long millis, final boolean offline) {
        final ZonedDateTime time = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault());
        final int hourMinutes = time.getHour() * 60;
        final String clock = ColorUtil.formatMinutes(context, time.getMinute() + hourMinutes);
        // The date is only added when the update was not made today.
        return context.getString(offline ? R.string.tl_air_uv_offline_old : R.string.tl_air_uv_updated,
                !time.toLocalDate().equals(LocalDate.now())
                ? PrefsHelper.concat(clock, ", ").append(ColorUtil.formatDate(time.toLocalDate())).toString() : clock);
    }

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    public static SharedPreferences placePreferences(final Context context) {
        return context.getSharedPreferences("tool_weather_place", 0);
    }

    /**
     * A stored latitude alone marks a saved place. A missing longitude or name falls back to 0 and
     * an empty string.
     */
    public static GeoLabel loadSavedPlace(final Context context) {
        final SharedPreferences placePreferences = placePreferences(context);
        if (!placePreferences.contains("place_lat")) {
            return null;
        }
        return new GeoLabel(placePreferences.getFloat("place_lat", 0.0f), placePreferences.getFloat("place_lon", 0.0f), placePreferences.getString("place_name", ""));
    }

    /**
     * Returns true for exactly the three keys that loadSavedPlace reads.
     */
    public static boolean isPlaceKey(final String anObject) {
        return "place_lat".equals(anObject) || "place_lon".equals(anObject) || "place_name".equals(anObject);
    }

    public static void showPlaceDialog(final Context context) {
        final WindowBackgroundStyler builder = DialogFactory.create(context);
        builder.setTitle(R.string.weather_place_title);
        final TextInputLayout input = DialogFactory.addTextInput(builder, R.string.weather_place_hint);
        builder.setNegativeButton(android.R.string.cancel, null);
        // The search button is handled by a ButtonClickListener that holds the input field and the
        // kind byte 2.
        builder.setPositiveButton(R.string.weather_place_search, new ButtonClickListener(input, context, (byte) 2));
        builder.show();
    }

    /**
     * Connect and read each time out after 10 seconds, and any status of 400 or more throws an
     * IOException naming the code. readLine removes line breaks, so the lines are joined without
     * separators. The connection is closed in the finally block on every path.
     */
    public static String downloadText(final String s) throws IOException {
        final HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(s).openConnection();
        try {
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setRequestProperty("Accept", "application/json");
            if (httpURLConnection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + httpURLConnection.getResponseCode());
            }
            final StringBuilder sb = new StringBuilder();
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), StandardCharsets.UTF_8))) {
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
            }
            return sb.toString();
        } finally {
            httpURLConnection.disconnect();
        }
    }

    /**
     * Each entry is read as UTC, and offsetSeconds is then subtracted to give epoch millis. With
     * an offset of 3600, a local 10:00 becomes 09:00 UTC. A null array gives an empty result, and
     * entries that are missing or cannot be parsed become 0.
     */
    public static long[] parseTimestamps(final JSONArray jsonArray, final int offsetSeconds) {
        if (jsonArray == null) {
            return new long[0];
        }
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ROOT);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        final int length = jsonArray.length();
        final long[] array = new long[length];
        for (int i = 0; i < length; ++i) {
            // A bad entry sets only its own slot to 0, and parsing continues with the next entry.
            try {
                final Date parse = simpleDateFormat.parse(jsonArray.optString(i, ""));
                array[i] = ((parse == null) ? 0L : (parse.getTime() - offsetSeconds * 1000L));
            }
            catch (ParseException e) {
                array[i] = 0L;
            }
        }
        return array;
    }

    /**
     * The place key rounds both coordinates to three decimals, so 52.52437, 13.41053 gives
     * 52.524,13.411. A cache saved for another key or holding bad JSON is ignored. A non-empty
     * cache younger than maxAge is returned at once on the caller's thread with the flag false.
     * Otherwise a fetch is queued that receives the older non-empty cache as a fallback.
     */
    public static void loadCachedWeather(final Context context, final String prefsName, final String url, final GeoLabel savedPlace, final long maxAge, final WeatherResultCallback weatherCallback) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
        final String placeKey = String.format(Locale.ROOT, "%.3f,%.3f", savedPlace.latitude, savedPlace.longitude);
        final long savedAt = sharedPreferences.getLong("at", 0L);
        final String string = sharedPreferences.getString("place", "");
        JSONObject json = null;
        if (placeKey.equals(string)) {
            try {
                json = new JSONObject(sharedPreferences.getString("json", "{}"));
            } catch (Exception e) {
                json = null;
            }
        }
        // With no saved time, savedAt is 0, which makes the cache look very old and forces a
        // fetch.
        if (json != null && json.length() > 0 && System.currentTimeMillis() - savedAt < maxAge) {
            weatherCallback.onResult(json, savedAt, false);
            return;
        }
        JSONObject fallback = null;
        if (json != null && json.length() > 0) {
            fallback = json;
        }
        WeatherPlaceUtils.executor.execute(new WeatherFetchTask(url, sharedPreferences, placeKey, weatherCallback, fallback, savedAt));
    }

    /**
     * Location counts as off if there is no manager, if the network and gps providers are both
     * disabled, or if checking them throws; each case shows the location-off toast. Only
     * last-known fixes are used, taken from the network and passive providers when coarse
     * permission is granted.
     */
    public static void requestLocationWeather(final Context context) {
        final LocationManager locationManager = (LocationManager) context.getSystemService("location");
        locationOff: {
            if (locationManager == null) {
                break locationOff;
            }
            try {
                if (!locationManager.isProviderEnabled("network") && !locationManager.isProviderEnabled("gps")) {
                    break locationOff;
                }
            }
            catch (RuntimeException e) {
                break locationOff;
            }
            Toast.makeText(context, R.string.tl_air_uv_locating, 0).show();
            final Context applicationContext = context.getApplicationContext();
            Location lastKnownLocation = null;
            if (androidx.core.content.ContextCompat.checkSelfPermission(applicationContext, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                final LocationManager locationManager2 = (LocationManager) applicationContext.getSystemService("location");
                if (locationManager2 != null) {
                    for (final String s : new String[] { "network", "passive" }) {
                        // A provider that throws is skipped. The newer of the two fixes wins by
                        // getTime, and ties keep the first one.
                        try {
                            final Location lastKnownLocation2 = locationManager2.getLastKnownLocation(s);
                            if (lastKnownLocation2 == null) {
                                continue;
                            }
                            if (lastKnownLocation != null && lastKnownLocation2.getTime() <= lastKnownLocation.getTime()) {
                                continue;
                            }
                            lastKnownLocation = lastKnownLocation2;
                        }
                        catch (SecurityException | IllegalArgumentException e) {}
                    }
                }
            }
            // With no permission or no fix, the no-fix toast is shown; otherwise the place name is
            // resolved on the executor.
            if (lastKnownLocation == null) {
                Toast.makeText(context, R.string.weather_no_location_fix, 1).show();
            }
            else {
                final double latitude = lastKnownLocation.getLatitude();
                final double longitude = lastKnownLocation.getLongitude();
                WeatherPlaceUtils.executor.execute(new LocationNameResolver(applicationContext, latitude, longitude, (byte)0));
            }
            return;
        }
        Toast.makeText(context, R.string.weather_location_off, 1).show();
    }

    /**
     * Gravity 17 is CENTER. The padding is 16dp at the sides and 24dp at the top and bottom.
     */
    public static TextView createPlaceLabel(final Context context, final String s) {
        final TextView label = DisplayUtils.textView(context, s);
        label.setGravity(17);
        label.setPadding(DisplayUtils.dpToPx(16.0f, context), DisplayUtils.dpToPx(24.0f, context), DisplayUtils.dpToPx(16.0f, context), DisplayUtils.dpToPx(24.0f, context));
        return label;
    }

    /**
     * Builds a horizontal row (orientation 0, gravity 16 for CENTER_VERTICAL). A null placeName
     * replaces both texts with the no-place strings and restyles the row and button. A detail
     * subtitle is added only when its text is not empty.
     */
    public static LinearLayout createPlaceRow(final BaseToolPanel toolPage, final String placeName, final String placeDetail) {
        final Context context = toolPage.getContext();
        final LinearLayout row = DisplayUtils.card(context);
        row.setOrientation(0);
        row.setGravity(16);
        row.setPadding(DisplayUtils.dpToPx(16.0f, context), DisplayUtils.dpToPx(10.0f, context), DisplayUtils.dpToPx(12.0f, context), DisplayUtils.dpToPx(10.0f, context));
        final LinearLayout textColumn = LayoutFactory.linearLayout(context, 1);
        final TextView title = DisplayUtils.createText(context, 16.0f, R.color.tg_text_primary, true);
        final TextView subtitle = DisplayUtils.createText(context, 13.0f, R.color.tg_text_secondary, false);
        final boolean noPlace = placeName == null;
        String string = placeName;
        if (noPlace) {
            string = context.getString(R.string.tl_air_uv_no_place);
        }
        title.setText(string);
        String text = placeDetail;
        if (noPlace) {
            text = context.getString(R.string.tl_air_uv_no_place_hint);
        }
        subtitle.setText(text);
        textColumn.addView(title);
        if (subtitle.getText().length() > 0) {
            textColumn.addView(subtitle);
        }
        MathUtil.addWeighted(0, -2, 1.0f, row, textColumn);
        // The label reads set-place when no place exists and change-place otherwise. Clicks go to
        // an ActionListener2 holding the panel.
        final TextView button = ColorUtil.createOutlinedButton(context, context.getString(noPlace ? R.string.tl_air_uv_set_place : R.string.tl_air_uv_change_place), new ActionListener2(toolPage, (byte)0));
        row.addView(button);
        if (noPlace) {
            final int color = context.getColor(R.color.tg_accent);
            row.setBackground(ThemeUtils.roundedBackground(DisplayUtils.dpToPx(20.0f, context), color, context));
            button.setBackground(ThemeUtils.cellBackground(DisplayUtils.dpToPx(24.0f, context), context));
            // -1 is opaque white, for text on the accent background.
            button.setTextColor(-1);
            ThemeUtils.applyTheme(button);
        }
        return row;
    }
}
