/*
 * Posts a once-a-day notification pointing the player at the daily game, and keeps a single
 * inexact alarm armed for the next 11:00 local time. schedule works out the next fire time and
 * registers a broadcast back to this receiver. onReceive calls schedule first, so the chain
 * continues even when it then returns without posting. Both methods read the "reminder" flag from
 * the "games_progress" preferences, so once the flag is off the next schedule call cancels the
 * alarm instead of re-arming it.
 */
package com.calroro.os14launcher.games;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.system.launcher.ios14.R;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import unnamed.Analytics;
import unnamed.DayClock;
import unnamed.GameRepository;
import unnamed.GameType2;
import unnamed.NotificationBuilder;
import androidx.core.content.ContextCompat;

/**
 * Daily games reminder around 11 AM. Silent when reminders are off, when today is already
 * recorded as the last played day, or without notification permission, and re-arms itself on
 * every fire.
 */
public final class GameReminder extends BroadcastReceiver {

    /**
     * Local wall-clock time of the reminder. schedule resolves it in the system default zone, so a
     * time-zone change shifts the next fire.
     */
    public static final LocalTime reminderTime = LocalTime.of(11, 0);
    private static final String channelId = "games_reminder";
    /**
     * Also used as the request code of both PendingIntents. A repeated schedule therefore replaces
     * the same alarm, cancel() can match it, and a new notification replaces an earlier unread
     * one.
     */
    private static final int notificationId = 7301;

    /** Arm the next fire: today if 11 AM hasn't come yet, else tomorrow. Cancels when reminders are off. */
    public static void schedule(Context context) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, GameReminder.class);
        // cancel() and setWindow() only act on the earlier alarm because this intent and request
        // code are the same on every call.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("games_progress", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("reminder", false)) {
            alarmManager.cancel(alarmIntent);
            return;
        }
        // At 10:30 the fire date is today. At exactly 11:00, isBefore is false, so the fire date
        // is tomorrow, and the same holds at 15:00.
        LocalDate fireDate = LocalTime.now().isBefore(reminderTime)
                ? LocalDate.now() : LocalDate.now().plusDays(1);
        long fireAt = fireDate.atTime(reminderTime)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // inexact: may fire anywhere within one hour after fireAt
        alarmManager.setWindow(AlarmManager.RTC, fireAt, 60 * 60 * 1000L, alarmIntent);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Re-arm before any early return so the daily chain never breaks. The alarm fires at or
        // after 11:00, so schedule picks tomorrow here.
        schedule(context);

        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences("games_progress", Context.MODE_PRIVATE);
        // Long.MIN_VALUE stands for never played. A last_day equal to DayClock.today() means today
        // is already played, so no reminder is posted.
        if (!prefs.getBoolean("reminder", false)
                || prefs.getLong("last_day", Long.MIN_VALUE) == DayClock.today()) {
            return;
        }
        // without notification permission there is simply no reminder
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS")
                    != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        // Posting to an existing channel id only refreshes its name, so creating the channel on
        // every fire is harmless.
        manager.createNotificationChannel(new NotificationChannel(channelId,
                context.getString(R.string.eng_reminder_channel), NotificationManager.IMPORTANCE_LOW));

        GameType2 game = GameRepository.getDailyGame(context);
        // Today's case already returned above, so this is in effect a played-yesterday check. With
        // today 100, a last_day of 99 keeps the stored streak for the title, while 98 shows the
        // plain title.
        boolean live = prefs.getLong("last_day", Long.MIN_VALUE) >= DayClock.today() - 1;
        int streak = live ? prefs.getInt("streak", 0) : 0;
        String title = streak > 0
                ? context.getResources().getQuantityString(R.plurals.eng_reminder_streak, streak, streak)
                : context.getString(R.string.eng_reminder_title);
        // Tapping opens GamesActivity. CLEAR_TOP brings an existing instance forward instead of
        // stacking a second one.
        PendingIntent open = PendingIntent.getActivity(context, notificationId,
                new Intent(context, GamesActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationBuilder builder = new NotificationBuilder(context, channelId);
        builder.notification.icon = R.drawable.ic_leaderboard;
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
        builder.contentText = NotificationBuilder.limitCharSequenceLength(
                context.getString(R.string.eng_reminder_text, context.getString(game.titleRes)));
        builder.contentIntent = open;
        builder.setAutoCancel(true);
        builder.priority = -1;
        // Logged only after the notification was actually posted; every earlier return skips the
        // event.
        manager.notify(notificationId, builder.build());
        String name = "games_reminder_shown";
        Analytics.logEvent(name);
    }
}
