/*
 * Builds a scrolling card of six label rows and fills them from battery, data partition, memory,
 * uptime, build and display readings. refresh updates the rows and then schedules itself again
 * five seconds later on the main-thread handler. The cycle therefore starts in the constructor and
 * keeps going until pause removes it, and resume restarts it with an immediate refresh.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

/** The phone at a glance: battery, storage, memory, uptime, system and screen, refreshed every few seconds while shown. */
public final class DashboardPanel extends BaseToolPanel {

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single stored Runnable, so removeCallbacks can find and cancel the exact posting made with
     * it.
     */
    public final Runnable refreshTask = this::refresh;
    public final TextView batteryText;
    public final TextView storageText;
    public final TextView memoryText;
    public final TextView uptimeText;
    public final TextView systemText;
    public final TextView screenText;

    public DashboardPanel(ToolActivity activity) {
        super(activity);
        ScrollView scroll = new ScrollView(activity);
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(8f), dp(16f), dp(24f));
        scroll.addView(column);
        addView(scroll);
        LinearLayout card = ViewFactory2.createCard(activity);
        column.addView(card);
        batteryText = ViewFactory2.addRow(card, activity.getString(R.string.tl_dashboard_battery));
        storageText = ViewFactory2.addRow(card, activity.getString(R.string.tl_dashboard_storage));
        memoryText = ViewFactory2.addRow(card, activity.getString(R.string.tl_dashboard_memory));
        uptimeText = ViewFactory2.addRow(card, activity.getString(R.string.tl_dashboard_uptime));
        systemText = ViewFactory2.addRow(card, activity.getString(R.string.tl_dashboard_system));
        screenText = ViewFactory2.addRow(card, activity.getString(R.string.tl_dashboard_screen));
        refresh();
    }

    public void refresh() {
        Context context = getContext();
        // A null receiver registers nothing and returns the last sticky battery broadcast or null;
        // on null the battery row keeps its old text.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery is shown with the charging text too.
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            // Percent is level scaled to 100: level 45 of scale 50 gives 90. Math.max keeps a zero
            // scale from dividing by zero, and a missing level shows a dash.
            batteryText.setText(level < 0 ? "–" : context.getString(charging ? R.string.tl_dashboard_percent_charging : R.string.tl_dashboard_percent,
                    Math.round(level * 100f / Math.max(1, scale))));
        }
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long total = stat.getTotalBytes();
        // Free is the space available to the app, which can be less than the raw free space on the
        // partition.
        long free = stat.getAvailableBytes();
        storageText.setText(context.getString(R.string.tl_dashboard_free_of,
                Formatter.formatShortFileSize(context, free), Formatter.formatShortFileSize(context, total)));
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            memoryText.setText(context.getString(R.string.tl_dashboard_free_of,
                    Formatter.formatShortFileSize(context, info.availMem), Formatter.formatShortFileSize(context, info.totalMem)));
        }
        // Uptime includes deep sleep; 125 minutes shows as 2:05, and hours are not folded into
        // days.
        long minutes = SystemClock.elapsedRealtime() / 60000L;
        uptimeText.setText(String.format(Locale.getDefault(), "%d:%02d", minutes / 60, minutes % 60));
        systemText.setText("Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenText.setText(String.format(Locale.getDefault(), "%d × %d, %d dpi", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi));
        // Removing first keeps at most one refresh pending, even when resume calls refresh while a
        // posting is still queued.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 5000L);
    }

    @Override
    public void resume() {
        refresh();
    }

    @Override
    public void pause() {
        // Only stops the timer; the rows keep their last values.
        handler.removeCallbacks(refreshTask);
    }
}
