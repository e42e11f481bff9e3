/*
 * Shows, for one day and place, the blue and golden periods around sunrise and sunset, solar noon
 * and day length, with a live countdown when the day shown is today. rebuild clears the scroll
 * container and recreates every view from the current place and the day stored under "day" in the
 * panel's own preferences, writing the computed times into fields. updateCountdown reads those
 * fields and the countdown label that rebuild set, so it can only show something after rebuild has
 * run. resume and pause attach and detach a listener on the place preferences and start or stop
 * refreshTask on the main thread; saveDay stores a new day and rebuilds.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.time.LocalDate;
import java.util.Locale;

public final class GoldenHourPanel extends BaseToolPanel {
    /**
     * Holds only the "day" key, an epoch day from the day picker; the place itself is read from
     * the weather place preferences and the prayer place.
     */
    public final SharedPreferences prefs;
    public final ContainerView container;
    /**
     * Bound to the main looper, so refreshTask runs on the UI thread where the views are touched.
     */
    public final Handler handler;
    public final ToolPreferenceListener prefsListener;
    public final TaskRunnable5 refreshTask;

    /**
     * Set to today on every rebuild and used as the base for the Today and Tomorrow chips and for
     * deciding whether the countdown row is shown.
     */
    public LocalDate selectedDate;
    /**
     * Times for the shown date in UTC milliseconds, as formatTime treats them; a negative value is
     * shown as a dash, while the countdown and day length skip values that are not positive.
     */
    public long blueDawnStart, goldenDawnStart, sunrise, goldenDawnEnd;
    public long noon;
    public long goldenDuskStart, sunset, blueDuskStart, blueDuskEnd;
    public GoldenHourView dayChart;
    /**
     * Null whenever the shown day is not today or no place is known; updateCountdown returns early
     * in that case.
     */
    public TextView countdownView;

    public GoldenHourPanel(ToolActivity toolActivity) {
        super(toolActivity);
        handler = new Handler(Looper.getMainLooper());
        prefsListener = new ToolPreferenceListener(this, (byte) 1);
        refreshTask = new TaskRunnable5(this, (byte) 21);
        prefs = toolActivity.getSharedPreferences("tool_golden_hour", Context.MODE_PRIVATE);
        container = ColorUtil.createScrollContent(this);
        // Runs last because it reads prefs and fills container, both assigned just above.
        rebuild();
    }

    @Override
    public final void pause() {
        // Unregisters the same listener instance that resume registered and drops any refresh
        // still queued.
        WeatherPlaceUtils.placePreferences(getContext()).unregisterOnSharedPreferenceChangeListener(prefsListener);
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public final void resume() {
        WeatherPlaceUtils.placePreferences(getContext()).registerOnSharedPreferenceChangeListener(prefsListener);
        // Removing first means calling resume twice leaves one queued post of refreshTask rather
        // than two.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    public final void rebuild() {
        Context context = getContext();
        container.removeAllViews();
        countdownView = null;
        dayChart = null;

        selectedDate = LocalDate.now();

        // A saved weather place wins over the prayer place; with neither, only an empty place row
        // and a prompt are added and the method returns before any time field is written, so those
        // keep the values of the previous build.
        GeoLabel savedPlace = WeatherPlaceUtils.loadSavedPlace(context);
        GeoPlace prayerPlace = BlurUtils.loadPrayerPlace(context);
        double lat, lon;
        String placeName;
        if (savedPlace != null) {
            lat = savedPlace.latitude;
            lon = savedPlace.longitude;
            placeName = savedPlace.label;
        } else if (prayerPlace != null) {
            lat = prayerPlace.latitude;
            lon = prayerPlace.longitude;
            placeName = prayerPlace.isMyLocation ? context.getString(R.string.ap_prayer_place_mine) : prayerPlace.name;
        } else {
            container.addView(WeatherPlaceUtils.createPlaceRow(this, null, null));
            container.addView(WeatherPlaceUtils.createPlaceLabel(context, context.getString(R.string.tl_golden_hour_need_place)));
            return;
        }
        // Coordinates are shown unsigned with a hemisphere letter, zero counting as N or E; e.g.
        // lat -33.868 and lon 151.209 give "33.87°S, 151.21°E" in a locale using a dot for
        // decimals.
        container.addView(WeatherPlaceUtils.createPlaceRow(this, placeName,
                String.format(Locale.getDefault(), "%.2f°%s, %.2f°%s", Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lon), lon >= 0 ? "E" : "W")));

        long savedEpochDay = prefs.getLong("day", Long.MIN_VALUE);
        LocalDate today = LocalDate.now();
        // A missing key or a stored day before today falls back to today, so a past pick expires:
        // with today at epoch day 100 and 99 stored, date is day 100; a stored future day is kept.
        LocalDate date = (savedEpochDay == Long.MIN_VALUE || savedEpochDay < today.toEpochDay()) ? today : LocalDate.ofEpochDay(savedEpochDay);
        LocalDate base = selectedDate;
        CheckboxFactory pickerStrip = new CheckboxFactory(context);
        pickerStrip.setPadding(0, dp(8.0f), 0, dp(4.0f));
        pickerStrip.addView(ParcelWriter.chip(context, context.getString(R.string.tl_golden_hour_today), date.equals(base), new DayOptionListener(this, base, (byte) 0)));
        pickerStrip.addView(ParcelWriter.chip(context, context.getString(R.string.tl_golden_hour_tomorrow), date.equals(base.plusDays(1)), new DayOptionListener(this, base, (byte) 1)));
        // Neither Today nor Tomorrow matches, so the third chip shows the picked date and is the
        // selected one; otherwise it offers the pick label unselected.
        boolean custom = !date.equals(base) && !date.equals(base.plusDays(1));
        pickerStrip.addView(ParcelWriter.chip(context, custom ? ColorUtil.formatDate(date) : context.getString(R.string.tl_golden_hour_pick), custom, new CreateClickListener(this, context, date, base, (byte) 1)));
        container.addView(pickerStrip);

        // Each time comes from timeForDepression with the given angle and true for the morning set
        // or false for the evening set; the evening calls mirror the morning angles, so blue spans
        // 6 to 4 and golden 4 to -6 on both sides.
        blueDawnStart = SolarCalculator.timeForDepression(date, lat, lon, 6.0, true);
        goldenDawnStart = SolarCalculator.timeForDepression(date, lat, lon, 4.0, true);
        sunrise = SolarCalculator.timeForDepression(date, lat, lon, 0.833, true);
        goldenDawnEnd = SolarCalculator.timeForDepression(date, lat, lon, -6.0, true);
        noon = SolarCalculator.solarNoon(date, lon);
        goldenDuskStart = SolarCalculator.timeForDepression(date, lat, lon, -6.0, false);
        sunset = SolarCalculator.timeForDepression(date, lat, lon, 0.833, false);
        blueDuskStart = SolarCalculator.timeForDepression(date, lat, lon, 4.0, false);
        blueDuskEnd = SolarCalculator.timeForDepression(date, lat, lon, 6.0, false);

        // The countdown row is built only for today's date, so a Tomorrow or picked-day view never
        // runs updateCountdown.
        if (date.equals(base)) {
            countdownView = DisplayUtils.createText(context, 18.0f, R.color.tg_text_primary, true);
            countdownView.setGravity(android.view.Gravity.CENTER);
            countdownView.setPadding(dp(8.0f), dp(14.0f), dp(8.0f), dp(14.0f));
            LinearLayout countdownRow = DisplayUtils.card(context);
            countdownRow.addView(countdownView);
            container.addView(countdownRow);
            updateCountdown();
        }

        LinearLayout chart = DisplayUtils.card(context);
        TextView chartHeader = DisplayUtils.createText(context, 15.0f, R.color.tg_text_secondary, true);
        chartHeader.setText(ColorUtil.formatDate(date));
        chartHeader.setPadding(0, dp(8.0f), 0, dp(4.0f));
        chart.addView(chartHeader);
        dayChart = new GoldenHourView(context, lat, lon, date, date.equals(base));
        chart.addView(dayChart, new LinearLayout.LayoutParams(-1, dp(78.0f)));

        CheckboxFactory legend = new CheckboxFactory(context);
        legend.setPadding(0, dp(4.0f), 0, dp(8.0f));
        // The golden and blue entries reuse the colors updateCountdown uses for its text, so keep
        // them matched; the loop bound 4 must equal the length of both arrays.
        int[] legendColors = {-15064240, -12756226, -19712, -8268550};
        int[] legendLabels = {R.string.tl_golden_hour_night, R.string.tl_golden_hour_blue,
                R.string.tl_golden_hour_golden, R.string.tl_golden_hour_daylight};
        for (int i = 0; i < 4; i++) {
            LinearLayout legendRow = StringFormatter.createRow(context, android.view.Gravity.CENTER_VERTICAL);
            View swatch = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(legendColors[i]);
            swatch.setBackground(dot);
            legendRow.addView(swatch, new LinearLayout.LayoutParams(dp(10.0f), dp(10.0f)));
            TextView legendLabel = DisplayUtils.createText(context, 13.0f, R.color.tg_text_secondary, false);
            legendLabel.setText(legendLabels[i]);
            legendLabel.setPadding(dp(6.0f), 0, dp(10.0f), 0);
            legendRow.addView(legendLabel);
            legend.addView(legendRow);
        }
        chart.addView(legend);
        container.addView(chart);

        container.addView(DisplayUtils.header(context, context.getString(R.string.tl_golden_hour_morning)));
        LinearLayout morning = DisplayUtils.card(context);
        // Each call adds one row and returns the label of the next one.
        String morningGoldenLabel = RowChain.addRow(morning,
                RowChain.addRow(morning, context.getString(R.string.tl_golden_hour_blue), formatRange(blueDawnStart, goldenDawnStart), context,
                        R.string.tl_golden_hour_sunrise), formatTime(sunrise), context, R.string.tl_golden_hour_golden);
        // The last label returned by the chain is the golden one, which gets the golden range,
        // giving the order blue, sunrise, golden.
        DisplayUtils.addRow(morning, morningGoldenLabel).setText(formatRange(goldenDawnStart, goldenDawnEnd));
        container.addView(morning);

        container.addView(DisplayUtils.header(context, context.getString(R.string.tl_golden_hour_evening)));
        LinearLayout evening = DisplayUtils.card(context);
        String eveningBlueLabel = RowChain.addRow(evening,
                RowChain.addRow(evening, context.getString(R.string.tl_golden_hour_golden), formatRange(goldenDuskStart, blueDuskStart), context,
                        R.string.tl_golden_hour_sunset), formatTime(sunset), context, R.string.tl_golden_hour_blue);
        // Same chain for evening in the mirrored order golden, sunset, blue, with the final blue
        // row filled here.
        DisplayUtils.addRow(evening, eveningBlueLabel).setText(formatRange(blueDuskStart, blueDuskEnd));
        container.addView(evening);

        container.addView(DisplayUtils.header(context, context.getString(R.string.tl_golden_hour_day)));
        LinearLayout day = DisplayUtils.card(context);
        DisplayUtils.addRow(day, context.getString(R.string.tl_golden_hour_noon)).setText(formatTime(noon));
        String dayLength;
        // With both times positive, the length is whole minutes split into hours and minutes; e.g.
        // 45,000,000 ms apart gives 750 minutes, shown as 12 and 30.
        if (sunrise > 0 && sunset > 0) {
            long minutes = (sunset - sunrise) / DateUtils.MINUTE_IN_MILLIS;
            dayLength = context.getString(R.string.tl_golden_hour_hours_minutes, minutes / 60, minutes % 60);
        } else {
            // Without a usable sunrise or sunset, the sun's altitude at noon decides between the
            // never-sets and never-rises texts.
            dayLength = context.getString(SolarCalculator.altitude(lat, lon, noon) > 0.0
                    ? R.string.tl_golden_hour_never_sets : R.string.tl_golden_hour_never_rises);
        }
        DisplayUtils.addRow(day, context.getString(R.string.tl_golden_hour_length)).setText(dayLength);
        container.addView(day);

        container.addView(DisplayUtils.createNote(context, context.getString(R.string.tl_golden_hour_note)));
    }

    public final String formatDuration(long millis) {
        // Rounds up to whole minutes with a floor of 1; e.g. 61,000 ms gives 2 minutes, 0 ms gives
        // 1, and 3,660,000 ms gives 61, shown as 1 hour and 1 minute.
        long totalMinutes = Math.max(1, (millis + DateUtils.MINUTE_IN_MILLIS - 1)
                / DateUtils.MINUTE_IN_MILLIS);
        Context context = getContext();
        if (totalMinutes >= 60) {
            return context.getString(R.string.tl_golden_hour_hours_minutes,
                    totalMinutes / 60, totalMinutes % 60);
        }
        return context.getString(R.string.tl_golden_hour_minutes, totalMinutes);
    }

    public final void saveDay(LocalDate date) {
        // apply updates the in-memory preferences at once, so the rebuild that follows already
        // reads the new day.
        prefs.edit().putLong("day", date.toEpochDay()).apply();
        rebuild();
    }

    public final void updateCountdown() {
        TextView lbl = countdownView;
        if (lbl == null) {
            return;
        }
        Context ctx = getContext();
        long now = System.currentTimeMillis();
        // Each row is start, end and a flag where 1 means golden and 0 means blue; rows are in
        // daily order, which the second loop relies on to find the nearest upcoming phase.
        long[][] phases = {
                {blueDawnStart, goldenDawnStart, 0},
                {goldenDawnStart, goldenDawnEnd, 1},
                {goldenDuskStart, blueDuskStart, 1},
                {blueDuskStart, blueDuskEnd, 0},
        };
        for (long[] phase : phases) {
            long s = phase[0];
            long e = phase[1];
            // A phase counts only with both ends positive and now in the start-inclusive,
            // end-exclusive window, so at the exact end time the next phase or upcoming text is
            // shown instead.
            if (s > 0 && e > 0 && now >= s && now < e) {
                boolean golden = phase[2] == 1;
                lbl.setText(ctx.getString(golden ? R.string.tl_golden_hour_golden_now : R.string.tl_golden_hour_blue_now,
                        formatDuration(e - now)));
                // Golden text uses the golden color blended toward black with ratio 0.25 in the
                // light theme and 0 in the dark theme; blue text uses the blue legend color.
                lbl.setTextColor(golden ? ColorUtil.blend(-19712,
                        ThemeUtils.isDarkTheme(ctx) ? 0.00f : 0.25f, Color.BLACK) : -12756226);
                return;
            }
        }
        // With no phase running, the first phase in table order whose start is still ahead gets
        // the countdown; e.g. between the morning golden end and the evening golden start, the
        // evening golden row is chosen.
        for (long[] phase : phases) {
            long s = phase[0];
            if (s > now) {
                boolean golden = phase[2] == 1;
                lbl.setText(ctx.getString(golden ? R.string.tl_golden_hour_golden_in : R.string.tl_golden_hour_blue_in,
                        formatDuration(s - now)));
                lbl.setTextColor(ctx.getColor(R.color.tg_text_primary));
                return;
            }
        }
        // Reached when no phase is running and none starts later, including when every time is not
        // positive.
        lbl.setText(R.string.tl_golden_hour_done_today);
        lbl.setTextColor(ctx.getColor(R.color.tg_text_secondary));
    }

    public final String formatRange(long start, long end) {
        // Either bound being negative turns the whole range into a single dash rather than half a
        // range.
        return (start < 0 || end < 0) ? "—"
                : formatTime(start) + " – " + formatTime(end);
    }

    public final String formatTime(long utcMillis) {
        if (utcMillis < 0) {
            return "—";
        }
        // Converts the UTC milliseconds to a local time with SolarCalculator before formatting it
        // for the panel's context.
        return ColorUtil.formatTime(getContext(), SolarCalculator.toLocalTime(utcMillis));
    }
}
