package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calroro.os14launcher.tools.ToolActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;

import unnamed.TimerList;
import unnamed.TimerState;

/** A timer set in the Timers tool fires its notification at its time, and the notification opens the tool. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolsTimersTest {

    @Test
    public void timerFiresAtItsTimeAndOpensTimers() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TimerList list = TimerList.load(app);
        TimerState tea = new TimerState();
        tea.label = "Tea";
        tea.baseTime = 60_000L;
        tea.sequence = 3;
        tea.schedule(org.robolectric.shadows.ShadowSystem.currentTimeMillis());
        list.timers.add(tea);
        list.persist(app);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The alarm is set for the timer's end; half way there nothing is posted.
        assertEquals(tea.deadline, alarm.getTriggerAtMs());
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        if (!alarms.getScheduledAlarms().isEmpty()) alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        Notification posted = shadowOf(nm).getNotification(7_400 + 3);
        assertNotNull(posted);
        assertEquals("Tea", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        ShadowPendingIntent open = shadowOf(posted.contentIntent);
        Intent intent = open.getSavedIntent();
        assertEquals(ToolActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("TIMERS", intent.getStringExtra("tool"));
        // The fired timer is stopped and stored so.
        assertEquals(0, TimerList.load(app).timers.get(0).state);
    }

    @Test
    public void pomodoroFocusEndIsTitledPomodoro() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TimerList list = TimerList.load(app);
        TimerState pomodoro = new TimerState();
        pomodoro.baseTime = 1_000L;
        pomodoro.schedule(org.robolectric.shadows.ShadowSystem.currentTimeMillis());
        list.timers.add(pomodoro);
        list.persist(app);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        new com.calroro.os14launcher.tools.TimersAlarm().onReceive(app, new Intent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getNotification(7_400);
        assertEquals(app.getString(com.system.launcher.ios14.R.string.tl_timers_pomodoro),
                posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(com.system.launcher.ios14.R.string.tl_timers_focus_done_short),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
