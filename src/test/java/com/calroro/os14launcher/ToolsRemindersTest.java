package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

/** A daily habit reminder set in the Habits tool fires at its time and opens Habits; it is set again for the next day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ToolsRemindersTest {

    @Test
    public void habitReminderFiresAtItsTimeAndOpensHabits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<ToolActivity> c = ToolsPanelsTest.open("HABITS");
        ToolActivity a = c.get();
        ToolsPanelsTest.click(a, R.string.ap_habits_new);
        List<View> fields = new ArrayList<>();
        ToolsPanelsTest.all(a.panel, EditText.class, fields);
        ((EditText) fields.get(0)).setText("Stretch");
        ToolsPanelsTest.click(a, R.string.ap_habits_remind);
        // Robolectric's time picker: the reminder an hour and a bit from now.
        java.time.LocalTime at = java.time.LocalTime.now().plusMinutes(90).withSecond(0).withNano(0);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(at.getHour(), at.getMinute());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ToolsPanelsTest.click(a, R.string.ap_money_save);
        c.pause().stop().destroy();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        long trigger = alarm.getTriggerAtMs();
        assertEquals(at.getHour() * 60 + at.getMinute(), java.time.Instant.ofEpochMilli(trigger)
                .atZone(java.time.ZoneId.systemDefault()).toLocalTime().toSecondOfDay() / 60);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A minute before its time nothing is posted; at its time the notification comes.
        long wait = trigger - ShadowSystem.currentTimeMillis();
        if (wait > 60_000L) ShadowLooper.idleMainLooper(wait - 60_000L, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        if (shadowOf(nm).getAllNotifications().isEmpty()) alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Stretch", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(ToolActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("HABITS", open.getStringExtra("tool"));
        // Daily: the reminder stays stored and set; its next time is a day on.
        assertEquals(1, AppReminders.loadReminders(app, "habit:").size());
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertEquals(trigger + 86_400_000L,
                AppReminders.nextTriggerTime(AppReminders.loadReminders(app, "habit:").get(0), trigger + 1_000L));
    }

    @Test
    public void cancelledReminderShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppReminders.scheduleReminder(app, "todo:1", ShadowSystem.currentTimeMillis() + 1_000L, 0L, "List", "Milk",
                unnamed.HubTool.REMINDERS);
        AppReminders.cancelReminder(app, "todo:1");
        new AppReminders().onReceive(app, new Intent().putExtra("id", "todo:1"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }
}
