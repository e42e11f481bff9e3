package com.calroro.os14launcher.tools;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HubTool;
import unnamed.ClockTicker;
import unnamed.Reminder;
import unnamed.TextStyle;
import unnamed.NotificationBuilder;
import unnamed.SolarCalculator;
import unnamed.TimerList;
import unnamed.CountdownSheet;
import unnamed.NotificationHelper;

/**
 * Fires scheduled reminders. Each reminder is persisted in shared preferences (id → its JSON);
 * the alarm posts a notification and, when the reminder repeats, schedules the next occurrence.
 */
public final class AppReminders extends BroadcastReceiver {

    /**
     * Both the preferences file and the notification channel use this id.
     */
    private static final String PREFS = "app_reminders", CHANNEL = "app_reminders";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        if (id == null) return;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String raw = prefs.getString(id, null);
        // A missing entry means the reminder was cancelled after its alarm was set, so nothing is
        // shown.
        final Reminder r = raw == null ? null : parseReminder(id, raw);
        if (r == null) return;
        // The notification goes out before rescheduling. It returns early when notifications are
        // off, but the next repeat is still scheduled.
        showNotification(context, r);
        // Reschedule the next occurrence for repeating reminders; drop one-shot ones so they
        // don't linger as stale alarms.
        if (r.every > 0) {
            // One second is added so an alarm firing exactly at r.at yields the following repeat,
            // not the same instant again.
            long next = nextTriggerTime(r, System.currentTimeMillis() + 1_000L);
            HubTool tool;
            try {
                // The stored tool name may not match any HubTool constant, so REMINDERS is used
                // instead of failing.
                tool = HubTool.valueOf(r.tool);
            } catch (IllegalArgumentException e) {
                tool = HubTool.REMINDERS;
            }
            scheduleReminder(context, r.id, next, r.every, r.title, r.text, tool);
        } else {
            // One-shot reminders are removed from preferences once fired, so loadReminders no
            // longer returns them.
            prefs.edit().remove(id).apply();
        }
        // Let the feature that owns the reminder refresh its schedule.
        if (id.startsWith("prayer:")) ClockTicker.rescheduleAll(context);
        if (id.startsWith("countdown:")) CountdownSheet.rescheduleAll(context);
    }

    // region public API
    /**
     * Schedules (or replaces) the reminder with [id] to fire at epoch [at] — and every [every] ms
     * after, when [every] is positive.
     */
    public static void scheduleReminder(Context context, String id, long at, long every, String title,
            String text, HubTool tool) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("at", at).put("every", every).put("title", title).put("text", text)
                    .put("tool", tool.name());
        } catch (JSONException ignored) {
            // If the JSON cannot be built, nothing is stored and no alarm is set.
            return;
        }
        // The entry is stored before the alarm is set, because onReceive drops any alarm whose id
        // has no stored entry.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(id, obj.toString()).apply();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        PendingIntent pi = createPendingIntent(context, id);
        try {
            // An exact alarm is used when permitted, otherwise an inexact one. A SecurityException
            // from the exact call falls back to the inexact form too.
            if (TimerList.canScheduleExact(context)) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
            } else {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
            }
        } catch (SecurityException e) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
        }
    }

    /** Cancels the reminder scheduled under [id]. */
    public static void cancelReminder(Context context, String id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(id).apply();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        // This only cancels the alarm because createPendingIntent rebuilds an equal intent (same
        // data URI) for the id.
        am.cancel(createPendingIntent(context, id));
    }

    /** Cancels every scheduled reminder whose id starts with [prefix] (e.g. "prayer:"/"countdown:"). */
    public static void cancelReminders(Context context, String prefix) {
        // The matches are collected into a list first and then removed one at a time.
        for (Reminder r : loadReminders(context, prefix)) cancelReminder(context, r.id);
    }

    /** The scheduled reminders whose id starts with [prefix]. */
    public static ArrayList<Reminder> loadReminders(Context context, String prefix) {
        ArrayList<Reminder> out = new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (!e.getKey().startsWith(prefix)) continue;
            // Values are stringified. An entry that is not valid reminder JSON fails to parse and
            // is skipped.
            Reminder r = parseReminder(e.getKey(), String.valueOf(e.getValue()));
            if (r != null) out.add(r);
        }
        return out;
    }
    // endregion

    // region internals
    /**
     * The next fire time at or after [now] for a reminder: its own time if still upcoming, or the
     * first repeat beyond [now]. Returns -1 for a one-shot reminder that has already passed.
     */
    public static long nextTriggerTime(Reminder reminder, long now) {
        // The result may be exactly now or later.
        if (reminder.at >= now) return reminder.at;
        if (reminder.every <= 0) return -1L;
        // Example: at=1000, every=600, now=2000 gives missed=2 and a result of 2200. With
        // every=500 the result is 2500, strictly after now.
        long missed = (now - reminder.at) / reminder.every + 1;
        return reminder.at + missed * reminder.every;
    }

    public static Reminder parseReminder(String id, String raw) {
        try {
            JSONObject o = new JSONObject(raw);
            // Only "at" is required. A missing "every" reads as 0 (one-shot), and a missing "tool"
            // reads as "REMINDERS".
            return new Reminder(id, o.getLong("at"), o.optLong("every"), o.optString("title"), o.optString("text"),
                    o.optString("tool", "REMINDERS"));
        } catch (JSONException e) {
            return null;
        }
    }

    public static PendingIntent createPendingIntent(Context context, String id) {
        // All reminders share request code 0. The per-id data URI keeps their PendingIntents
        // apart, since extras are not compared. Uri.encode keeps ids containing ':' intact.
        return PendingIntent.getBroadcast(context, 0,
                new Intent(context, AppReminders.class).setData(Uri.parse("reminder://" + Uri.encode(id)))
                        .putExtra("id", id),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showNotification(Context context, Reminder r) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || !new NotificationHelper(context).manager.areNotificationsEnabled()) return;
        NotificationChannel channel = nm.getNotificationChannel(CHANNEL);
        if (channel == null) {
            channel = new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_reminders_channel), NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
        }
        // Tapping the reminder opens the tool that scheduled it.
        Intent open = new Intent(context, ToolActivity.class).putExtra("tool", r.tool)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A per-reminder request code keeps each reminder's tap intent separate.
        PendingIntent contentIntent = PendingIntent.getActivity(context, r.id.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        HubTool tool;
        try {
            tool = HubTool.valueOf(r.tool);
        } catch (IllegalArgumentException e) {
            tool = HubTool.REMINDERS;
        }
        NotificationBuilder builder = new NotificationBuilder(context, CHANNEL);
        builder.notification.icon = R.drawable.tool_ic_reminders;
        builder.color = tool.color;
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(r.title);
        builder.contentText = NotificationBuilder.limitCharSequenceLength(r.text);
        TextStyle style = new TextStyle((byte) 0);
        style.bigText = NotificationBuilder.limitCharSequenceLength(r.text);
        builder.setStyle(style);
        builder.category = Notification.CATEGORY_REMINDER;
        builder.contentIntent = contentIntent;
        builder.setAutoCancel(true);
        // Tag r.id with fixed id 1, so each reminder replaces only its own earlier notification.
        nm.notify(r.id, 1, builder.build());
    }
    // endregion
}
