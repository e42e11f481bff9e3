package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;

/**
 * Prayer times for the saved place (BlurUtils.loadPrayerPlace), worked out from the sun with
 * SolarCalculator: Fajr at 18° below the horizon, sunrise, Dhuhr at solar noon, Asr when a shadow
 * is its object's length plus the noon shadow, Maghrib at sunset and Isha at 17°. The day can be
 * moved by dayOffset (shared by every open ticker for a while); each prayer has a bell that
 * schedules a reminder at its time. tick() keeps the "next prayer" line current.
 */
public final class ClockTicker extends ToolPage {

    public static final int[] NAMES = {R.string.tl_prayer_fajr, R.string.tl_prayer_sunrise, R.string.tl_prayer_dhuhr,
            R.string.tl_prayer_asr, R.string.tl_prayer_maghrib, R.string.tl_prayer_isha};
    /** Taken over by a new ticker when set in the last ten minutes. */
    public static int sharedOffset;
    public static long offsetTime;

    /** Which prayers have a reminder; enabled is a boolean[] with one flag per prayer. */
    public static final class Flags {
        public Object enabled;
    }

    public int dayOffset;
    public final Flags flags = new Flags();
    public final SharedPreferences prefs;
    public final TextView placeView;
    public final TextView dayView;
    public final TextView nextView;
    public final LinearLayout rows;
    public final TaskRunner ticker = new TaskRunner(this, (byte) 10);
    public long[] times = new long[NAMES.length];

    public ClockTicker(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_prayer", Context.MODE_PRIVATE);
        boolean[] enabled = new boolean[NAMES.length];
        for (int i = 0; i < enabled.length; i++) enabled[i] = prefs.getBoolean("notify" + i, false);
        flags.enabled = enabled;
        if (System.currentTimeMillis() - offsetTime < 600_000L) dayOffset = sharedOffset;

        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(16f), dp(16f), dp(16f));
        placeView = ViewFactory2.createText(activity, 16f, R.color.tg_text_primary, true);
        placeView.setOnClickListener(new ActionClickListener2(this, (Runnable) this::refresh, (byte) 15));
        column.addView(placeView);
        LinearLayout dayRow = ParcelWriter.createRow(activity);
        dayRow.setGravity(Gravity.CENTER_VERTICAL);
        dayRow.addView(ParcelWriter.createButton(activity, "‹", v -> moveDay(-1)));
        dayView = ViewFactory2.createText(activity, 16f, R.color.tg_text_primary, false);
        dayView.setGravity(Gravity.CENTER);
        dayRow.addView(dayView, new LinearLayout.LayoutParams(0, -2, 1f));
        dayRow.addView(ParcelWriter.createButton(activity, "›", v -> moveDay(1)));
        column.addView(dayRow);
        nextView = ViewFactory2.createText(activity, 14f, R.color.tg_text_secondary, false);
        nextView.setPadding(0, dp(8f), 0, dp(8f));
        column.addView(nextView);
        rows = ParcelWriter.createColumn(activity);
        column.addView(rows);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(column);
        addView(scroll);
        refresh();
    }

    private void moveDay(int delta) {
        dayOffset = Math.max(-365, Math.min(365, dayOffset + delta));
        sharedOffset = dayOffset;
        offsetTime = System.currentTimeMillis();
        refresh();
    }

    /** The six times of the date at the place, in UTC millis (-1 when the sun never gets there). */
    public static long[] prayerTimes(LocalDate date, double lat, double lon) {
        long noon = SolarCalculator.solarNoon(date, lon);
        // Asr: the sun's altitude where a shadow is 1 + tan(|latitude - declination|) long.
        double noonAltitude = SolarCalculator.altitude(lat, lon, noon);
        double zenithAtNoon = Math.toRadians(90.0 - noonAltitude);
        double asrAltitude = Math.toDegrees(Math.atan(1.0 / (1.0 + Math.tan(zenithAtNoon))));
        return new long[]{
                SolarCalculator.timeForDepression(date, lat, lon, 18.0, true),
                SolarCalculator.timeForDepression(date, lat, lon, 0.833, true),
                noon + 120_000L,
                SolarCalculator.timeForDepression(date, lat, lon, -asrAltitude, false),
                SolarCalculator.timeForDepression(date, lat, lon, 0.833, false),
                SolarCalculator.timeForDepression(date, lat, lon, 17.0, false)};
    }

    /** Works the times out again for the place and day and rebuilds the rows. */
    public void refresh() {
        Context context = getContext();
        GeoPlace place = BlurUtils.loadPrayerPlace(context);
        LocalDate date = LocalDate.now().plusDays(dayOffset);
        dayView.setText(date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)));
        rows.removeAllViews();
        if (place == null) {
            placeView.setText(R.string.ap_prayer_place_title);
            times = new long[NAMES.length];
            nextView.setText("");
            return;
        }
        placeView.setText(place.name == null || place.name.isEmpty()
                ? String.format(java.util.Locale.US, "%.3f, %.3f", place.latitude, place.longitude) : place.name);
        times = prayerTimes(date, place.latitude, place.longitude);
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        boolean[] enabled = (boolean[]) flags.enabled;
        for (int i = 0; i < NAMES.length; i++) {
            LinearLayout row = ParcelWriter.createRow(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, dp(10f), 0, dp(10f));
            TextView name = ViewFactory2.createText(context, 18f, R.color.tg_text_primary, false);
            name.setText(NAMES[i]);
            row.addView(name, new LinearLayout.LayoutParams(0, -2, 1f));
            TextView time = ViewFactory2.createText(context, 18f, R.color.tg_text_primary, true);
            time.setText(times[i] < 0 ? "—" : format.format(new Date(times[i])));
            row.addView(time);
            TextView bell = ViewFactory2.createText(context, 18f, R.color.tg_text_secondary, false);
            bell.setPadding(dp(16f), 0, 0, 0);
            showBell(bell, enabled[i]);
            bell.setOnClickListener(new ActionClickListener6(this, bell, i, (byte) 10));
            row.addView(bell);
            rows.addView(row);
        }
        tick();
    }

    private void showBell(TextView bell, boolean on) {
        bell.setText(on ? "🔔" : "🔕");
    }

    /**
     * Turns the reminder of prayer index on or off and shows it on the view; a reminder is set for
     * the prayer's next time today or tomorrow.
     */
    public void update(int index, View view, boolean on) {
        ((boolean[]) flags.enabled)[index] = on;
        prefs.edit().putBoolean("notify" + index, on).apply();
        if (view instanceof TextView) showBell((TextView) view, on);
        scheduleReminder(getContext(), index);
    }

    /** After a prayer reminder fired (AppReminders): sets each enabled prayer's reminder again, for its next time. */
    public static void rescheduleAll(Context context) {
        SharedPreferences p = context.getSharedPreferences("app_prayer", Context.MODE_PRIVATE);
        GeoPlace place = BlurUtils.loadPrayerPlace(context);
        long now = System.currentTimeMillis();
        for (int index = 0; index < NAMES.length; index++) {
            String key = "prayer:" + index;
            if (!p.getBoolean("notify" + index, false) || place == null) {
                AppReminders.cancelReminder(context, key);
                continue;
            }
            long at = prayerTimes(LocalDate.now(), place.latitude, place.longitude)[index];
            if (at <= now) at = prayerTimes(LocalDate.now().plusDays(1), place.latitude, place.longitude)[index];
            if (at <= now) {
                AppReminders.cancelReminder(context, key);
                continue;
            }
            AppReminders.scheduleReminder(context, key, at, 0, context.getString(NAMES[index]),
                    context.getString(R.string.tl_prayer_notify), HubTool.PRAYER_TIMES);
        }
    }

    private void scheduleReminder(Context context, int index) {
        String key = "prayer:" + index;
        GeoPlace place = BlurUtils.loadPrayerPlace(context);
        if (!((boolean[]) flags.enabled)[index] || place == null) {
            AppReminders.cancelReminder(context, key);
            return;
        }
        long now = System.currentTimeMillis();
        long at = prayerTimes(LocalDate.now(), place.latitude, place.longitude)[index];
        if (at <= now) at = prayerTimes(LocalDate.now().plusDays(1), place.latitude, place.longitude)[index];
        if (at <= now) {
            AppReminders.cancelReminder(context, key);
            return;
        }
        AppReminders.scheduleReminder(context, key, at, 0, context.getString(NAMES[index]),
                context.getString(R.string.tl_prayer_notify), HubTool.PRAYER_TIMES);
    }

    /** Shows how long until the next time of today and comes back every 30 s. */
    public void tick() {
        handler.removeCallbacks(ticker);
        if (dayOffset != 0) {
            nextView.setText("");
            return;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < times.length; i++) {
            if (times[i] > now) {
                long minutes = (times[i] - now + 59_999L) / 60_000L;
                nextView.setText(getContext().getString(R.string.tl_prayer_next, getContext().getString(NAMES[i]),
                        minutes / 60, minutes % 60));
                handler.postDelayed(ticker, 30_000L);
                return;
            }
        }
        nextView.setText("");
    }

    @Override
    public void resume() {
        refresh();
    }

    @Override
    public void release() {
        handler.removeCallbacks(ticker);
    }
}
