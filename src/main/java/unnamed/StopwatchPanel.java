/*
 * The time is split into banked, which holds milliseconds from earlier runs, and startedAt, the
 * elapsedRealtime mark of the current run; elapsed adds the two. Each start, stop, lap or reset
 * writes the state to the preferences and calls render. The start is stored as wall-clock time and
 * converted back on load. While running, tick redraws the time about every 33 ms. pause stops that
 * redraw, and resume restarts it through render.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The lap timer: start, stop, lap and reset, with every lap's own time and the running total.
 * The run survives leaving the tool: the start time and laps are kept in "tool_laps".
 */
public final class StopwatchPanel extends BaseToolPanel {

    public final SharedPreferences prefs;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            // Stops reposting itself once running is false.
            if (running) handler.postDelayed(this, 33L);
        }
    };
    /** Elapsed time banked before the current run, and the uptime the current run began. */
    public long banked;
    public long startedAt;
    public boolean running;
    public final ArrayList<Long> laps = new ArrayList<>();
    public final TextView timeView;
    public final TextView startButton;
    public final TextView lapButton;
    public final LinearLayout lapList;

    public StopwatchPanel(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_laps", Context.MODE_PRIVATE);
        banked = prefs.getLong("banked", 0L);
        running = prefs.getBoolean("running", false);
        // The run's start is kept as wall-clock time and turned back into uptime here.
        startedAt = SystemClock.elapsedRealtime() - (System.currentTimeMillis() - prefs.getLong("started", System.currentTimeMillis()));
        // Laps are stored as comma-separated cumulative totals; splitting an empty string yields
        // one empty piece, which is skipped.
        for (String lap : prefs.getString("laps", "").split(",")) {
            if (!lap.isEmpty()) laps.add(Long.parseLong(lap));
        }
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(16f), dp(16f), dp(16f));
        addView(column);
        timeView = ViewFactory2.createText(activity, 56f, R.color.tg_text_primary, true);
        timeView.setGravity(Gravity.CENTER);
        column.addView(timeView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout buttons = ParcelWriter.createRow(activity);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, dp(16f), 0, dp(16f));
        lapButton = ParcelWriter.outlinedButton(activity, "", v -> lapOrReset());
        buttons.addView(lapButton, ParcelWriter.weightParams());
        startButton = ParcelWriter.createButton(activity, "", v -> toggle());
        buttons.addView(startButton, ParcelWriter.weightParams());
        column.addView(buttons);
        ScrollView scroll = new ScrollView(activity);
        lapList = ParcelWriter.createColumn(activity);
        scroll.addView(lapList);
        column.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        render();
    }

    public long elapsed() {
        // While stopped, the banked time alone is the result.
        return banked + (running ? SystemClock.elapsedRealtime() - startedAt : 0L);
    }

    public static String format(long ms) {
        long cs = ms / 10;
        // Example: 83456 ms is 8345 cs, which gives minutes 1, seconds 83 % 60 = 23 and 45 cs, so
        // "01:23.45". Minutes do not wrap; past 99 the field just grows wider.
        return String.format(Locale.getDefault(), "%02d:%02d.%02d", cs / 6000, (cs / 100) % 60, cs % 100);
    }

    public void toggle() {
        if (running) {
            // The total is banked before running is cleared, because elapsed reads running.
            banked = elapsed();
            running = false;
        } else {
            // banked is kept, so a restart continues from the stopped time.
            startedAt = SystemClock.elapsedRealtime();
            running = true;
        }
        save();
        render();
    }

    /** While running a tap records a lap; while stopped it clears the run. */
    public void lapOrReset() {
        if (running) {
            // A lap records the running total, not its own length; render derives the split.
            laps.add(elapsed());
        } else {
            banked = 0L;
            laps.clear();
        }
        save();
        render();
    }

    public void save() {
        StringBuilder text = new StringBuilder();
        for (Long lap : laps) {
            if (text.length() > 0) text.append(',');
            text.append(lap);
        }
        // Inverse of the conversion in the constructor. While stopped, the stored start goes
        // unused, because elapsed ignores startedAt.
        long started = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - startedAt);
        prefs.edit().putLong("banked", banked).putBoolean("running", running).putLong("started", started)
                .putString("laps", text.toString()).apply();
    }

    public void showTime() {
        timeView.setText(format(elapsed()));
    }

    public void render() {
        Context context = getContext();
        startButton.setText(running ? R.string.tl_laps_stop : R.string.tl_laps_start);
        lapButton.setText(running ? R.string.tl_laps_lap : R.string.tl_laps_reset);
        lapList.removeAllViews();
        // Newest lap first: its own time, then the total at that lap.
        for (int i = laps.size() - 1; i >= 0; i--) {
            long total = laps.get(i);
            // Example: laps 30000 and 75000 give lap 2 a split of 45000 ms.
            long split = total - (i > 0 ? laps.get(i - 1) : 0L);
            TextView row = ViewFactory2.addRow(lapList, context.getString(R.string.tl_laps_lap_n, i + 1, format(split)));
            row.setText(format(total));
        }
        showTime();
        // Removing the tick before posting keeps repeated render calls from stacking several tick
        // loops.
        handler.removeCallbacks(tick);
        if (running) handler.post(tick);
    }

    @Override
    public void resume() {
        render();
    }

    @Override
    public void pause() {
        // Only the display stops here; elapsed is worked out from the clock, so the run still
        // counts time.
        handler.removeCallbacks(tick);
    }
}
