/*
 * Fills a weather card's container with a rain forecast from an hourly JSON response. A callback
 * whose requestId no longer matches the card's requestCounter is dropped. Otherwise the status
 * view is removed and one of three things is added: an offline label with a retry button, a
 * no-value label, or the full result. The full result finds the current hour, sums the next 24 and
 * 48 hours, and draws a bar chart through a RainChartTask that can reach itself. Hints and a
 * refresh button close the card.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RainForecastCallback implements WeatherResultCallback {
    public final WeatherToolCard parent;
    public final int requestId;
    public final TextView statusView;
    public final Context context;
    public final boolean useImperial;

    public RainForecastCallback(WeatherToolCard parent, int requestId, TextView statusView, Context context, boolean useImperial) {
        this.parent = parent;
        this.requestId = requestId;
        this.statusView = statusView;
        this.context = context;
        this.useImperial = useImperial;
    }

    @Override
    public void onResult(JSONObject json, long timeMillis, boolean fromCache) {
        WeatherToolCard parent = this.parent;
        ViewGroup container = parent.container;
        // Only the latest request may change the container; older callbacks return before removing
        // anything.
        if (requestId != parent.requestCounter) return;
        container.removeView(statusView);

        // A null json shows the offline state; its retry listener gets variant 0, while the
        // refresh button below gets 1.
        if (json == null) {
            Context ctx = this.context;
            container.addView(WeatherPlaceUtils.createPlaceLabel(ctx, ctx.getString(R.string.tl_air_uv_offline)));
            container.addView(ColorUtil.createButtonRow(ctx, ColorUtil.createOutlinedButton(ctx,
                    ctx.getString(R.string.tl_air_uv_retry), new WeatherRefreshClickListener(parent, (byte) 0))));
            return;
        }

        Context context = parent.getContext();
        JSONObject hourly = json.optJSONObject("hourly");
        JSONArray times = hourly == null ? null : hourly.optJSONArray("time");
        int utc = json.optInt("utc_offset_seconds", 0);
        long[] epochs = WeatherPlaceUtils.parseTimestamps(times, utc);
        // Both rainfall arrays are requested with epochs.length entries, so index i of each lines
        // up with epochs[i].
        double[] precipProbs = WeatherToolCard.parseDoublesZero(epochs.length, "precipitation_probability", hourly);
        double[] precipMm = WeatherToolCard.parseDoublesZero(epochs.length, "precipitation", hourly);

        long nowMs = System.currentTimeMillis();
        int startIdx = 0;
        // startIdx moves to the last hour already begun, or stays at 0 when none has. Example:
        // hours 10:00, 11:00, 12:00 at 11:20 give startIdx 1.
        while (startIdx < epochs.length - 1 && epochs[startIdx + 1] <= nowMs) {
            startIdx++;
        }
        // available is 0 only for an empty epochs array, since startIdx never passes the last
        // index.
        int available = Math.max(0, epochs.length - startIdx);
        if (available == 0) {
            container.addView(WeatherPlaceUtils.createPlaceLabel(context, context.getString(R.string.tl_air_uv_no_value)));
            return;
        }

        boolean imperial = useImperial;
        String unit = context.getString(imperial ? R.string.tl_rain_in : R.string.tl_rain_mm);
        int n24 = Math.min(24, available);
        int maxIdx = 0;
        int firstRain = -1;
        int firstAnyRain = -1;
        double sum24 = 0;
        // Offsets are counted from startIdx. The scan finds the first hour with probability 50 or
        // more, and the first with 25 or more or an amount of at least 0.1 (0.004 when imperial).
        // It also finds the highest-probability hour, the earliest on ties, and sums the
        // non-negative amounts.
        for (int i = 0; i < n24; i++) {
            double prob = precipProbs[startIdx + i];
            double mm = precipMm[startIdx + i];
            if (firstRain < 0 && prob >= 50) firstRain = i;
            if (firstAnyRain < 0 && (prob >= 25 || mm >= (imperial ? 0.004d : 0.1d))) firstAnyRain = i;
            if (prob > precipProbs[startIdx + maxIdx]) maxIdx = i;
            sum24 += Math.max(0, mm);
        }
        double sum48 = 0;
        // The 48-hour sum covers up to 48 hours but is shown only when at least 48 are available.
        int n48 = Math.min(48, available);
        for (int i = 0; i < n48; i++) sum48 += Math.max(0, precipMm[startIdx + i]);

        // Example: firstRain 0 gives the "now" text and firstRain 3 names the time of hour
        // startIdx + 3; with no 50% hour, the first possible-rain hour is named, otherwise the
        // no-rain text.
        String headline;
        if (firstRain == 0) headline = context.getString(R.string.tl_rain_now);
        else if (firstRain > 0) headline = context.getString(R.string.tl_rain_likely_at, parent.formatTimeLabel(epochs[startIdx + firstRain]));
        else if (firstAnyRain >= 0) headline = context.getString(R.string.tl_rain_maybe_at, parent.formatTimeLabel(epochs[startIdx + firstAnyRain]));
        else headline = context.getString(R.string.tl_rain_none);

        LinearLayout resultStack = ParcelWriter.createColumn(context);
        TextView headlineView = ViewFactory2.createText(context, 20f, R.color.tg_text_primary, true);
        headlineView.setText(headline);
        headlineView.setPadding(0, parent.dp(10f), 0, parent.dp(4f));
        resultStack.addView(headlineView);

        // The peak probability is clamped at 0 and rounded to a whole percent in the default
        // locale, so 67.6 shows as "68%", next to its hour.
        String peakDetail = context.getString(R.string.tl_rain_chance_at,
                String.format(Locale.getDefault(), "%.0f%%", Math.max(0, precipProbs[startIdx + maxIdx])),
                parent.formatTimeLabel(epochs[startIdx + maxIdx]));
        // The returned string labels the row that shows the 24-hour total.
        String highestLabel = Interpolator3.addRowAndNextLabel(resultStack, context.getString(R.string.tl_rain_highest),
                peakDetail, context, R.string.tl_rain_total_24);
        ViewFactory2.addRow(resultStack, highestLabel)
                .setText(WeatherToolCard.formatWithUnit(sum24, unit, imperial));
        if (available >= 48) {
            String totalLabel = context.getString(R.string.tl_rain_total_48);
            ViewFactory2.addRow(resultStack, totalLabel)
                    .setText(WeatherToolCard.formatWithUnit(sum48, unit, imperial));
        }
        container.addView(resultStack);

        container.addView(ViewFactory2.createHeader(context, context.getString(R.string.tl_rain_hourly)));

        LinearLayout chartStack = ParcelWriter.createColumn(context);
        CheckboxFactory toggle = new CheckboxFactory(context);
        toggle.setPadding(0, parent.dp(8f), 0, parent.dp(4f));
        chartStack.addView(toggle);
        HourlyBarChartView chart = new HourlyBarChartView(context);
        // -1 is MATCH_PARENT, so the chart spans the width at a height of 190 dp.
        chartStack.addView(chart, new LinearLayout.LayoutParams(-1, parent.dp(190f)));
        TextView tapLabel = ViewFactory2.createText(context, 14f, R.color.tg_text_primary, true);
        // 17 is Gravity.CENTER.
        tapLabel.setGravity(17);
        tapLabel.setPadding(0, parent.dp(6f), 0, parent.dp(8f));
        chartStack.addView(tapLabel);
        container.addView(chartStack);

        // The one-element array lets RainChartTask reach itself through drawRef[0] once it is
        // built; it runs once here to draw the first chart.
        final Runnable[] drawRef = new Runnable[1];
        drawRef[0] = new RainChartTask(parent, available, toggle, context, drawRef, imperial, epochs, startIdx, precipProbs, precipMm, chart, tapLabel, unit);
        drawRef[0].run();

        container.addView(ViewFactory2.createHint(context, context.getString(R.string.tl_rain_legend)));
        // The update time, marked by fromCache, and the source text are joined on two lines.
        container.addView(ViewFactory2.createHint(context, WeatherPlaceUtils.formatUpdatedTime(context, timeMillis, fromCache)
                + "\n" + context.getString(R.string.tl_rain_source)));
        container.addView(ColorUtil.createButtonRow(context, ColorUtil.createOutlinedButton(context,
                context.getString(R.string.tl_air_uv_refresh), new WeatherRefreshClickListener(parent, (byte) 1))));
    }
}
