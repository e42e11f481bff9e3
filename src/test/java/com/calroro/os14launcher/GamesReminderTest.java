package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calroro.os14launcher.games.GameReminder;
import com.calroro.os14launcher.games.GamesActivity;
import com.system.launcher.ios14.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.DayClock;
import unnamed.GameRepository;
import unnamed.GameType2;

/** The daily games reminder: turned on from the hub, then the notification naming the day's game. */
@RunWith(RobolectricTestRunner.class)
public class GamesReminderTest {

    @After
    public void clearDay() {
        DayClock.fixedDay = -1;
    }

    @Test
    public void reminderTurnedOnInTheHubFiresNextDayWithTheDailyGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        DayClock.fixedDay = 20000;
        new DayClock(app).recordGame(GameType2.HOOP_SHOT, false);
        GamesActivity hub = GamesHubTest.startHub();
        // Offered once there is a streak; the permission asked for is already granted.
        GamesHubTest.findText(hub.contentLayout, hub.getString(R.string.eng_reminder)).performClick();
        GamesHubTest.settle();
        assertTrue(app.getSharedPreferences("games_progress", Context.MODE_PRIVATE).getBoolean("reminder", false));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertNull(GamesHubTest.findText(hub.contentLayout, hub.getString(R.string.eng_reminder)));

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // What the alarm delivers when it goes off.
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(GameReminder.class.getName(), fired.getComponent().getClassName());
        // Already played today: no reminder.
        new GameReminder().onReceive(app, fired);
        assertEquals(0, shadowOf(notifications).size());
        // The next day the streak is at stake: the reminder names the day's game and opens the hub.
        DayClock.fixedDay = 20001;
        new GameReminder().onReceive(app, fired);
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        String game = app.getString(GameRepository.getDailyGame(app).titleRes);
        assertEquals(app.getString(R.string.eng_reminder_text, game), shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(GamesActivity.class.getName(), opens.getComponent().getClassName());
    }
}
