/*
 * Drives the Timers tool under Robolectric and checks what a timer does when it ends. The first
 * test enters a timer through the tool's keypad and label field, then takes the scheduled alarm
 * from the shadow AlarmManager. It moves the clock in two steps to show that nothing is posted
 * before the deadline and that a notification is posted after it, then follows that notification's
 * content intent back to the tool. The second test builds and stores a timer directly, calls the
 * alarm receiver itself, and checks the title and text it posts.
 */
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
// The timer code reads System.currentTimeMillis(): instrumented, it reads Robolectric's clock.
@Config(qualifiers = "w360dp-h720dp-xhdpi", instrumentedPackages = {"unnamed.Timer", "unnamed.ClickActionDispatcher",
        "com.calroro.os14launcher.tools.TimersAlarm"})
public class ToolsTimersTest {

    @Test
    public void timerFiresAtItsTimeAndOpensTimers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before anything is posted, so the timer's notification can reach the shadow
        // NotificationManager that the later lookups read.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The Timers tool opened from the home screen: 1:00 typed on its keypad, named "Tea", started.
        ToolActivity tool = ToolsPanelsTest.open("TIMERS").get();
        // The digits 1, 0, 0 make 1:00, which this test treats as one minute: idling 30 s stays
        // before the deadline and 30 + 31 = 61 s goes past it.
        ToolsPanelsTest.withText(tool.panel, "1").performClick();
        ToolsPanelsTest.withText(tool.panel, "0").performClick();
        ToolsPanelsTest.withText(tool.panel, "0").performClick();
        // Every EditText in the panel is collected, and the first one is taken as the timer's
        // label field.
        java.util.List<android.view.View> fields = new java.util.ArrayList<>();
        ToolsPanelsTest.all(tool.panel, android.widget.EditText.class, fields);
        ((android.widget.EditText) fields.get(0)).setText("Tea");
        ToolsPanelsTest.click(tool, com.system.launcher.ios14.R.string.tool_timer_start);
        // The timer is read back from storage, so the start button must have saved it by the time
        // the click returns.
        TimerState tea = TimerList.load(app).timers.get(0);
        assertEquals("Tea", tea.label);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm returns the earliest alarm without removing it, so the alarm can
        // still be fired later.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The alarm is set for the timer's end; half way there nothing is posted.
        assertEquals(tea.deadline, alarm.getTriggerAtMs());
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        // The alarm may already have been handled when the clock passed its trigger time; it is
        // fired by hand only if it is still scheduled.
        if (!alarms.getScheduledAlarms().isEmpty()) alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Runs the work that the alarm queued on the main looper before the notification is looked
        // up.
        ShadowLooper.idleMainLooper();
        // The notification id is 7_400 plus the timer's sequence, so each timer posts under its
        // own id.
        Notification posted = shadowOf(nm).getNotification(7_400 + tea.sequence);
        assertNotNull(posted);
        assertEquals("Tea", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The saved intent inside the content PendingIntent shows where a tap on the notification
        // leads.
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
        // The timer is built and saved directly rather than through the tool's screen.
        TimerList list = TimerList.load(app);
        TimerState pomodoro = new TimerState();
        pomodoro.baseTime = 1_000L;
        // The timer is scheduled from the shadow clock, so idling 2 s next moves that clock past a
        // base time of 1_000 ms.
        pomodoro.schedule(org.robolectric.shadows.ShadowSystem.currentTimeMillis());
        list.timers.add(pomodoro);
        // Saved because the receiver is given an empty Intent and has to find the timer in the
        // stored list.
        list.persist(app);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // The receiver is called directly instead of through an AlarmManager alarm.
        new com.calroro.os14launcher.tools.TimersAlarm().onReceive(app, new Intent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up under the bare base id 7_400, with no sequence added.
        Notification posted = shadowOf(nm).getNotification(7_400);
        assertEquals(app.getString(com.system.launcher.ios14.R.string.tl_timers_pomodoro),
                posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(com.system.launcher.ios14.R.string.tl_timers_focus_done_short),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
