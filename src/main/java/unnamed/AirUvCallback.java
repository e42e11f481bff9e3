/*
 * Turns one air quality and UV response into views appended to the parent card's container, but
 * only while this callback's requestId still equals the card's requestCounter. A null response
 * gives an offline label with a retry button, and a response with neither current value gives a
 * single label. Otherwise it adds stat rows, then a chart of up to 24 hours from the current hour,
 * whose drawing is handed to a ToolUpdateTask that holds a reference to itself, then an
 * updated-time hint and a refresh button.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the air quality and UV answer of WeatherToolCard.loadAirUv: the current US AQI and UV index
 * with their level and advice, the pollutant readings, and an hourly chart of UV or AQI.
 */
public final class AirUvCallback implements WeatherResultCallback {
    /**
     * The card that receives the views, whose requestCounter decides whether this result is still
     * wanted.
     */
    public final WeatherToolCard parent;
    /**
     * Compared with the card's requestCounter in onResult; on a mismatch the whole result is
     * dropped.
     */
    public final int requestId;
    /**
     * Removed from the container once a result is still wanted, before any result view is added,
     * in every outcome including offline.
     */
    public final TextView statusView;
    public final Context context;

    public AirUvCallback(WeatherToolCard parent, int requestId, TextView statusView, Context context) {
        this.parent = parent;
        this.requestId = requestId;
        this.statusView = statusView;
        this.context = context;
    }

    @Override
    public void onResult(JSONObject json, long timeMillis, boolean fromCache) {
        WeatherToolCard parent = this.parent;
        ViewGroup container = parent.container;
        // A newer request has replaced this one.
        if (requestId != parent.requestCounter) return;
        container.removeView(statusView);

        if (json == null) {
            Context ctx = this.context;
            container.addView(WeatherPlaceUtils.createPlaceLabel(ctx, ctx.getString(R.string.tl_air_uv_offline)));
            // The retry button's listener gets kind 2, while the refresh button at the end gets
            // kind 3.
            container.addView(ColorUtil.createButtonRow(ctx, ColorUtil.createOutlinedButton(ctx,
                    ctx.getString(R.string.tl_air_uv_retry), new WeatherRefreshClickListener(parent, (byte) 2))));
            return;
        }

        Context context = parent.getContext();
        JSONObject current = json.optJSONObject("current");
        // NaN marks a missing reading, so one present value is enough to go on.
        double aqi = current == null ? Double.NaN : current.optDouble("us_aqi", Double.NaN);
        double uv = current == null ? Double.NaN : current.optDouble("uv_index", Double.NaN);
        if (Double.isNaN(aqi) && Double.isNaN(uv)) {
            container.addView(WeatherPlaceUtils.createPlaceLabel(context, context.getString(R.string.tl_air_uv_no_value)));
            return;
        }

        LinearLayout stats = ParcelWriter.createColumn(context);
        // The category index picks the label and the advice, and for AQI the colour, from
        // WeatherToolCard's parallel arrays.
        int uvLevel = WeatherToolCard.uvCategory(uv);
        stats.addView(parent.createStatRow(WeatherToolCard.formatValue(uv, ""),
                context.getColor(R.color.tg_text_primary),
                context.getString(R.string.tl_air_uv_chart_uv) + " \u00b7 " + context.getString(WeatherToolCard.UV_LEVEL_LABELS[uvLevel]),
                context.getString(WeatherToolCard.UV_ADVICE_LABELS[uvLevel])));
        int aqiLevel = WeatherToolCard.aqiCategory(aqi);
        stats.addView(parent.createStatRow(WeatherToolCard.formatValue(aqi, ""),
                WeatherToolCard.AQI_COLORS[aqiLevel],
                context.getString(R.string.tl_air_uv_chart_air) + " \u00b7 " + context.getString(WeatherToolCard.AQI_LEVEL_LABELS[aqiLevel]),
                context.getString(WeatherToolCard.AQI_ADVICE_LABELS[aqiLevel])));
        // A missing pollutant reading is passed to formatValue as NaN.
        if (current != null) {
            ViewFactory2.addRow(stats, "PM2.5").setText(WeatherToolCard.formatValue(current.optDouble("pm2_5", Double.NaN), "\u00b5g/m\u00b3"));
            ViewFactory2.addRow(stats, "PM10").setText(WeatherToolCard.formatValue(current.optDouble("pm10", Double.NaN), "\u00b5g/m\u00b3"));
            ViewFactory2.addRow(stats, "O\u2083").setText(WeatherToolCard.formatValue(current.optDouble("ozone", Double.NaN), "\u00b5g/m\u00b3"));
        }
        container.addView(stats);

        // Hourly chart from the current hour on.
        JSONObject hourly = json.optJSONObject("hourly");
        JSONArray times = hourly == null ? null : hourly.optJSONArray("time");
        // These are compared with System.currentTimeMillis below; the response's UTC offset is
        // used, or 0 when it is absent.
        long[] epochs = WeatherPlaceUtils.parseTimestamps(times, json.optInt("utc_offset_seconds", 0));
        long now = System.currentTimeMillis();
        int start = 0;
        // Moves start to the last hour that has begun, stopping when the next entry is still ahead
        // or at the last entry. For example, entries 10:00, 11:00 and 12:00 with the time now
        // 11:20 give start 1 (11:00). An empty list skips the loop.
        while (start < epochs.length - 1 && epochs[start + 1] <= now) {
            start++;
        }
        // At most 24 hours from start; an empty time list gives 0 and skips the chart.
        int available = Math.min(24, Math.max(0, epochs.length - start));
        if (available > 0) {
            // Both series are parsed at full length so that the same start offset lines them up
            // with the times.
            double[] aqiAll = WeatherToolCard.parseDoublesNaN(epochs.length, "us_aqi", hourly);
            double[] uvAll = WeatherToolCard.parseDoublesNaN(epochs.length, "uv_index", hourly);
            long[] hours = new long[available];
            double[] aqiHourly = new double[available];
            double[] uvHourly = new double[available];
            System.arraycopy(epochs, start, hours, 0, available);
            System.arraycopy(aqiAll, start, aqiHourly, 0, available);
            System.arraycopy(uvAll, start, uvHourly, 0, available);

            LinearLayout chartStack = ParcelWriter.createColumn(context);
            CheckboxFactory toggle = new CheckboxFactory(context);
            toggle.setPadding(0, parent.dp(8f), 0, parent.dp(4f));
            chartStack.addView(toggle);
            HourlyBarChartView chart = new HourlyBarChartView(context);
            chartStack.addView(chart, new LinearLayout.LayoutParams(-1, parent.dp(190f)));
            TextView tapLabel = ViewFactory2.createText(context, 14f, R.color.tg_text_primary, true);
            tapLabel.setGravity(17);
            tapLabel.setPadding(0, parent.dp(6f), 0, parent.dp(8f));
            chartStack.addView(tapLabel);
            container.addView(chartStack);
            // The task receives the array that holds it, giving it a reference to itself, and it
            // is run once right away.
            Runnable[] drawRef = new Runnable[1];
            drawRef[0] = new ToolUpdateTask(parent, toggle, context, drawRef, aqiHourly, chart, hours, uvHourly, tapLabel);
            drawRef[0].run();
        }

        // The hint and the refresh button follow the chart, or follow the stats when there is no
        // hourly data.
        container.addView(ViewFactory2.createHint(context, WeatherPlaceUtils.formatUpdatedTime(context, timeMillis, fromCache)));
        container.addView(ColorUtil.createButtonRow(context, ColorUtil.createOutlinedButton(context,
                context.getString(R.string.tl_air_uv_refresh), new WeatherRefreshClickListener(parent, (byte) 3))));
    }
}
