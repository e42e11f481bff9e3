package com.calroro.os14launcher.tools;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.system.launcher.ios14.R;

import java.util.ArrayList;

import unnamed.NotificationBuilder;
import unnamed.TimerState;
import unnamed.TimerList;
import androidx.core.content.PermissionChecker;

/**
 * Posts a notification for every timer that has expired when the alarm fires: a named timer is
 * titled by its label, a Pomodoro by the phase it completed, with an alarm sound and vibration.
 */
public final class TimersAlarm extends BroadcastReceiver {

    private static final String CHANNEL = "tool_timers";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // When the disabled flag is set, nothing is loaded, persisted or notified.
        if (TimerList.disabled) return;
        TimerList state = TimerList.load(context);
        // One second of slack counts timers ending within the next second as due, covering an
        // alarm delivered slightly early.
        ArrayList<TimerState> due = state.dueTimers(System.currentTimeMillis() + 1_000L);
        if (due.isEmpty()) return;
        // Phase is read once after dueTimers and before persisting, so every notification in this
        // batch describes the same phase.
        int phaseWhenDue = state.phase;
        state.persist(context);
        for (TimerState expired : due) notifyExpired(context, expired, state, phaseWhenDue);
    }

    /** On API 33+ posting notifications needs the POST_NOTIFICATIONS runtime grant. */
    public static boolean canPostNotifications(Context context) {
        return Build.VERSION.SDK_INT < 33
                || PermissionChecker.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                        == PackageManager.PERMISSION_GRANTED;
    }

    // region internals

    /** Posts the notification for one expired timer — titled by its name, or "Pomodoro". */
    private static void notifyExpired(Context context, TimerState expired, TimerList state,
            int phaseWhenDue) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || !canPostNotifications(context)) return;
        NotificationChannel channel = nm.getNotificationChannel(CHANNEL);
        // Sound, vibration and importance take effect only when the channel is first created; an
        // existing channel keeps its settings.
        if (channel == null) {
            channel = new NotificationChannel(CHANNEL, context.getString(R.string.tl_timers_channel),
                    NotificationManager.IMPORTANCE_HIGH);
            // An audible alert: the default alarm sound (or the notification sound) plus vibration.
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (sound == null) sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            channel.setSound(sound, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{0, 400, 200, 400});
            nm.createNotificationChannel(channel);
        }

        // Title each timer by its own name; a Pomodoro (sequence 0) keeps a fixed "Pomodoro"
        // identity whose body follows its focus/break phase.
        String title;
        String text;
        if (expired.sequence == 0) {
            title = context.getString(R.string.tl_timers_pomodoro);
            // Phase 0 means a focus period ended; cycle 2 picks the long variant of the message.
            text = phaseWhenDue == 0
                    ? context.getString(state.cycle == 2
                            ? R.string.tl_timers_focus_done_long : R.string.tl_timers_focus_done_short)
                    : context.getString(R.string.tl_timers_break_done);
        } else {
            title = expired.label;
            text = context.getString(R.string.tl_timers_times_up);
        }
        Intent open = new Intent(context, ToolActivity.class).putExtra("tool", "TIMERS")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A distinct id per timer so concurrent timers each keep their own alert.
        int id = 7_400 + expired.sequence;
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationBuilder builder = new NotificationBuilder(context, CHANNEL);
        Notification notification = builder.notification;
        notification.icon = R.drawable.tool_ic_timers;
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
        builder.contentText = NotificationBuilder.limitCharSequenceLength(text);
        builder.contentIntent = contentIntent;
        builder.setAutoCancel(true);
        builder.category = Notification.CATEGORY_ALARM;
        builder.priority = Notification.PRIORITY_HIGH;
        // Alarm sound and vibration set on the notification itself.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (sound == null) sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.sound = sound;
        notification.audioStreamType = AudioManager.STREAM_ALARM;
        notification.audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setLegacyStreamType(AudioManager.STREAM_ALARM).build();
        notification.vibrate = new long[]{0, 400, 200, 400};
        nm.notify(id, builder.build());
    }
    // endregion
}
