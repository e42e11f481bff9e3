/*
 * Tool panel that shows either the rain forecast (mode 1) or air quality and UV (mode 0) for the
 * saved place. The constructor picks the preferences file and the listener variant, and it builds
 * the scrolling container. resume listens for place changes and reloads when the location key
 * differs from the last load or the data is over 30 minutes old; pause stops listening. Each load
 * rebuilds the container, requests an Open-Meteo URL through loadCachedWeather, and hands a
 * callback the request id from requestCounter. The static helpers format numbers, map readings to
 * label indexes and read JSON arrays into fixed-length doubles.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeatherToolCard extends BaseToolPanel {
    /**
     * Five entries, one for each result 0 to 4 of uvCategory; UV_ADVICE_LABELS follows the same
     * order.
     */
    public static final int[] UV_LEVEL_LABELS = {
            R.string.tl_air_uv_uv_low,
            R.string.tl_air_uv_uv_moderate,
            R.string.tl_air_uv_uv_high,
            R.string.tl_air_uv_uv_very_high,
            R.string.tl_air_uv_uv_extreme,
    };

    public static final int[] UV_ADVICE_LABELS = {
            R.string.tl_air_uv_uv_low_advice,
            R.string.tl_air_uv_uv_moderate_advice,
            R.string.tl_air_uv_uv_high_advice,
            R.string.tl_air_uv_uv_very_high_advice,
            R.string.tl_air_uv_uv_extreme_advice,
    };

    /**
     * Six entries, one for each result 0 to 5 of aqiCategory; the advice array and AQI_COLORS
     * follow the same order.
     */
    public static final int[] AQI_LEVEL_LABELS = {
            R.string.tl_air_uv_aqi_good,
            R.string.tl_air_uv_aqi_moderate,
            R.string.tl_air_uv_aqi_sensitive,
            R.string.tl_air_uv_aqi_unhealthy,
            R.string.tl_air_uv_aqi_very_unhealthy,
            R.string.tl_air_uv_aqi_hazardous,
    };

    public static final int[] AQI_ADVICE_LABELS = {
            R.string.tl_air_uv_aqi_good_advice,
            R.string.tl_air_uv_aqi_moderate_advice,
            R.string.tl_air_uv_aqi_sensitive_advice,
            R.string.tl_air_uv_aqi_unhealthy_advice,
            R.string.tl_air_uv_aqi_very_unhealthy_advice,
            R.string.tl_air_uv_aqi_hazardous_advice,
    };

    public static final int[] AQI_COLORS = {
            -12345273,
            -278483,
            -291840,
            -1754827,
            -7461718,
            -8708550,
    };

    public final SharedPreferences prefs;
    public final byte mode;
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    public final ContainerView container;
    /**
     * Location key of the last load, compared in resume; it starts empty so the first resume
     * always loads.
     */
    public String lastLocationKey;
    /**
     * Incremented by every load, so each callback gets a distinct, rising id.
     */
    public int requestCounter = 0;
    /**
     * Time of the last load start, used for the 30-minute refresh check in resume.
     */
    public long lastUpdateMillis;

    /**
     * Five text color values, one fewer than AQI_COLORS, whose first five entries they repeat.
     */
    public static final int[] RAIN_COLORS = {
            -12345273,
            -278483,
            -291840,
            -1754827,
            -7461718,
    };

    public WeatherToolCard(ToolActivity activity, byte mode) {
        super(activity);
        this.mode = mode;
        switch (mode) {
            case 1:
                this.preferenceListener = new ToolPreferenceListener(this, (byte) 2);
                this.lastLocationKey = "";
                this.prefs = activity.getSharedPreferences(
                        "tool_rain", Context.MODE_PRIVATE
                );
                this.container = ColorUtil.createScrollContent(this);

                ThemeStyler.applyThemeOnLayout(this);
                break;
            default:
                this.preferenceListener = new ToolPreferenceListener(this, (byte) 0);
                this.lastLocationKey = "";
                this.prefs = activity.getSharedPreferences(
                        "tool_air_uv", Context.MODE_PRIVATE
                );

                this.container = ColorUtil.createScrollContent(this);
                ThemeStyler.applyThemeOnLayout(this);
                break;
        }
    }

    @Override
    public final void resume() {
        switch (this.mode) {
            case 0: {
                WeatherPlaceUtils.placePreferences(this.getContext()).registerOnSharedPreferenceChangeListener((ToolPreferenceListener) this.preferenceListener);
                // 1800000 ms is 30 minutes, so an unchanged place still refreshes after half an
                // hour.
                if (!this.locationKey().equals(this.lastLocationKey) || System.currentTimeMillis() - this.lastUpdateMillis > 1800000L) {
                    this.loadAirUv(false);
                }
                return;
            }
            default: {
                WeatherPlaceUtils.placePreferences(this.getContext()).registerOnSharedPreferenceChangeListener((ToolPreferenceListener) this.preferenceListener);
                // This key includes the unit setting, so switching between imperial and metric
                // triggers a reload even when the place is the same.
                if (!this.locationKeyWithUnit().equals(this.lastLocationKey) || System.currentTimeMillis() - this.lastUpdateMillis > 1800000L) {
                    this.loadRain(false);
                }
                return;
            }
        }
    }

    @Override
    public final void pause() {
        switch (this.mode) {
            case 0: {
                WeatherPlaceUtils.placePreferences(this.getContext()).unregisterOnSharedPreferenceChangeListener((ToolPreferenceListener) this.preferenceListener);
                return;
            }
            default: {
                WeatherPlaceUtils.placePreferences(this.getContext()).unregisterOnSharedPreferenceChangeListener((ToolPreferenceListener) this.preferenceListener);
                return;
            }
        }
    }

    /**
     * Returns "-" when no place is saved, so a missing place still gives a stable key to compare.
     */
    public String locationKey() {
        GeoLabel saved = WeatherPlaceUtils.loadSavedPlace(this.getContext());
        if (saved == null) {
            return "-";
        }
        // A key such as "48.85,2.35" for latitude 48.85 and longitude 2.35.
        return saved.latitude + "," + saved.longitude;
    }

    public String locationKeyWithUnit() {
        GeoLabel saved = WeatherPlaceUtils.loadSavedPlace(this.getContext());
        if (saved == null) {
            return "-";
        }
        return saved.latitude + "," + saved.longitude + "," + UnitPrefs.usesImperial();
    }

    public void loadAirUv(boolean force) {
        Context context = this.getContext();
        // Taken before any early return, so even a load without a place supersedes earlier ids.
        int requestId = ++this.requestCounter;
        this.lastLocationKey = this.locationKey();
        this.lastUpdateMillis = System.currentTimeMillis();
        GeoLabel place = WeatherPlaceUtils.loadSavedPlace(context);
        ViewGroup container = this.container;
        // Clears the previous results so that only the place row and the new status remain.
        container.removeAllViews();
        container.addView(WeatherPlaceUtils.createPlaceRow(this, place == null ? null : place.label,
                context.getString(R.string.tl_air_uv_place_hint)));
        // Without a place, only a prompt is shown and no request is made.
        if (place == null) {
            container.addView(WeatherPlaceUtils.createPlaceLabel(context, context.getString(R.string.tl_air_uv_need_place)));
            return;
        }
        TextView loadingView = WeatherPlaceUtils.createPlaceLabel(context, context.getString(R.string.tl_air_uv_loading));
        container.addView(loadingView);
        // force passes -1L instead of the 30-minute age as the cache age argument. The URL asks
        // for current AQI, PM2.5, PM10, ozone and UV, plus hourly UV and AQI for 3 days.
        WeatherPlaceUtils.loadCachedWeather(context, "tool_air_uv_cache",
                PrefsHelper.concat("https://air-quality-api.open-meteo.com/v1/air-quality?latitude=", String.valueOf(place.latitude),
                        "&longitude=", String.valueOf(place.longitude),
                        "&current=us_aqi,pm2_5,pm10,ozone,uv_index&hourly=uv_index,us_aqi&timezone=auto&forecast_days=3").toString(),
                place, force ? -1L : 1800000L, new AirUvCallback(this, requestId, loadingView, context));
    }

    public void loadRain(boolean force) {
        Context context = this.getContext();
        int requestId = ++this.requestCounter;
        this.lastLocationKey = this.locationKeyWithUnit();
        this.lastUpdateMillis = System.currentTimeMillis();
        GeoLabel place = WeatherPlaceUtils.loadSavedPlace(context);
        ViewGroup container = this.container;
        container.removeAllViews();
        container.addView(WeatherPlaceUtils.createPlaceRow(this, place == null ? null : place.label,
                context.getString(R.string.tl_air_uv_place_hint)));
        if (place == null) {
            container.addView(WeatherPlaceUtils.createPlaceLabel(context, context.getString(R.string.tl_air_uv_need_place)));
            return;
        }
        TextView loadingView = WeatherPlaceUtils.createPlaceLabel(context, context.getString(R.string.tl_air_uv_loading));
        container.addView(loadingView);
        // Read once and used for the key, URL and callback, so all three agree even if the setting
        // changes mid-request.
        boolean imperial = UnitPrefs.usesImperial();
        String latitude = String.valueOf(place.latitude);
        String longitude = String.valueOf(place.longitude);
        String unitParam = imperial ? "&precipitation_unit=inch" : "";
        // Inch and metric responses use separate cache keys because their URLs differ in the
        // precipitation_unit parameter.
        WeatherPlaceUtils.loadCachedWeather(context, imperial ? "tool_rain_cache_in" : "tool_rain_cache",
                PrefsHelper.concat("https://api.open-meteo.com/v1/forecast?latitude=", latitude, "&longitude=", longitude,
                        "&hourly=precipitation_probability,precipitation&timezone=auto&forecast_days=3").append(unitParam).toString(),
                place, force ? -1L : 1800000L, new RainForecastCallback(this, requestId, loadingView, context, imperial));
    }

    /**
     * NaN becomes an em dash. Values below 10 get one decimal and larger ones none, in the default
     * locale, with the unit after a space when it is non-empty. For example, 4.56 gives "4.6" and
     * 42.4 with "mm" gives "42 mm".
     */
    public static String formatValue(double value, String unit) {
        if (Double.isNaN(value)) {
            return "\u2014";
        } else {
            Locale locale = Locale.getDefault();
            String pattern;
            if (value < 10.0D) {
                pattern = "%.1f";
            } else {
                pattern = "%.0f";
            }

            Object[] args = new Object[]{value};
            String formatted = String.format(locale, pattern, args);
            return unit.isEmpty() ? formatted : Interpolator3.concat(formatted, " ", unit);
        }
    }

    /**
     * Negative values are clamped to zero before formatting. For example, -0.3 with "mm" and
     * precise false gives "0.0 mm", and 1.234 with precise true gives "1.23 mm"; the default
     * locale may use a comma as the decimal mark.
     */
    public static String formatWithUnit(double value, String unit, boolean precise) {
        Locale locale = Locale.getDefault();
        String pattern;
        if (precise) {
            pattern = "%.2f %s";
        } else {
            pattern = "%.1f %s";
        }

        Object[] args = new Object[]{Math.max(0.0D, value), unit};
        return String.format(locale, pattern, args);
    }

    /**
     * Builds one result row: a large colored value on the left and a column with the title and
     * advice text beside it.
     */
    public LinearLayout createStatRow(String value, int color, String title, String advice) {
        Context context = getContext();
        LinearLayout row = StringFormatter.createRow(context, 16);
        row.setPadding(0, dp(8.0F), 0, dp(8.0F));
        TextView valueView = ViewFactory2.createText(context, 44.0F, R.color.tg_text_primary, true);
        valueView.setText(value);
        valueView.setTextColor(color);
        // The OpenType "tnum" feature gives tabular digits, so numbers of equal length keep the
        // same width.
        valueView.setFontFeatureSettings("tnum");
        valueView.setMinWidth(dp(72.0F));
        row.addView(valueView);
        LinearLayout textColumn = LayoutFactory.linearLayout(context, 1);
        textColumn.setPadding(dp(14.0F), 0, 0, 0);
        TextView titleView = ViewFactory2.createText(context, 18.0F, R.color.tg_text_primary, true);
        titleView.setText(title);
        textColumn.addView(titleView);
        TextView adviceView = ViewFactory2.createText(context, 14.0F, R.color.tg_text_secondary, false);
        adviceView.setText(advice);
        textColumn.addView(adviceView);
        MathUtil.addWeighted(0, -2, 1.0F, row, textColumn);
        return row;
    }

    /**
     * The upper bounds 50, 100, 150, 200 and 300 are inclusive and give 0 to 4; anything above 300
     * gives 5. For example, 120 gives 2 and 300 gives 4. NaN fails every comparison and gives 5.
     */
    public static int aqiCategory(double aqi) {
        boolean isGood = false;
        boolean isModerate = false;
        boolean isSensitive = false;
        boolean isUnhealthy = false;
        if (aqi <= 50.0D) {
            isGood = true;
        }

        if (isGood) {
            return 0;
        } else {
            if (aqi <= 100.0D) {
                isModerate = true;
            }

            if (isModerate) {
                return 1;
            } else {
                if (aqi <= 150.0D) {
                    isSensitive = true;
                }

                if (isSensitive) {
                    return 2;
                } else {
                    if (aqi <= 200.0D) {
                        isUnhealthy = true;
                    }

                    return isUnhealthy ? 3 : (aqi <= 300.0D ? 4 : 5);
                }
            }
        }
    }

    /**
     * The upper bounds 3, 6, 8 and 11 are exclusive, so 7.9 gives 2 while 8.0 gives 3; 11 and
     * above give 4. NaN fails every comparison and gives 4.
     */
    public static int uvCategory(double uvIndex) {
        boolean isModerate = false;
        boolean isHigh = false;
        boolean isVeryHigh = false;
        if (uvIndex < 3.0D) {
            return 0;
        } else {
            if (uvIndex < 6.0D) {
                isModerate = true;
            }

            if (isModerate) {
                return 1;
            } else {
                if (uvIndex < 8.0D) {
                    isHigh = true;
                }

                if (isHigh) {
                    return 2;
                } else {
                    if (uvIndex < 11.0D) {
                        isVeryHigh = true;
                    }

                    return isVeryHigh ? 3 : 4;
                }
            }
        }
    }

    /**
     * Always returns count values. A null object, a missing key, an index past the array's end or
     * a JSON null each give 0.0, because isNull is true for any index that has no value.
     */
    public static double[] parseDoublesZero(int count, String key, JSONObject object) {
        double[] values = new double[count];
        JSONArray array;
        if (object == null) {
            array = null;
        } else {
            array = object.optJSONArray(key);
        }

        for (int index = 0; index < count; ++index) {
            double value;
            if (array == null) {
                value = 0.0D;
            } else {
                value = array.optDouble(index, 0.0D);
            }

            // The isNull check overrides optDouble, so an explicit JSON null gives 0.0 rather than
            // a parse result.
            values[index] = array != null && !array.isNull(index) ? value : 0.0D;
        }

        return values;
    }

    /**
     * Same as parseDoublesZero, but each gap becomes NaN, which formatValue shows as a dash and
     * the category helpers send to their top index.
     */
    public static double[] parseDoublesNaN(int count, String key, JSONObject object) {
        double[] values = new double[count];
        JSONArray array;
        if (object == null) {
            array = null;
        } else {
            array = object.optJSONArray(key);
        }

        for (int index = 0; index < count; ++index) {
            double value;
            if (array == null) {
                value = Double.NaN;
            } else {
                value = array.optDouble(index, Double.NaN);
            }

            values[index] = array != null && !array.isNull(index) ? value : Double.NaN;
        }

        return values;
    }

    /**
     * Converts to the device time zone and passes minutes since midnight, so 14:05 local time
     * becomes 845.
     */
    public String formatTimestamp(long millis) {
        ZonedDateTime time = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault());
        return ColorUtil.formatMinutes(getContext(), time.getHour() * 60 + time.getMinute());
    }

    public String formatTimeLabel(long millis) {
        ZonedDateTime time = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault());
        return ColorUtil.formatMinutes(getContext(), time.getHour() * 60 + time.getMinute());
    }
}
