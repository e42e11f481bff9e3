/*
 * Tests the daily check-in streak by writing the last claim's midnight and day into shared
 * preferences before DailyCheckinActivity is built. Each test then reads the streakDay the
 * activity computed and the state of the claim button. Setup switches on automatic time and time
 * zone in the global settings; the third test turns automatic time off, and the activity then
 * offers no claim. midnight(n) gives the local start of the day n days back, the form in which the
 * claim is stored.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calroro.os14launcher.activity.DailyCheckinActivity;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.system.launcher.ios14.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import unnamed.PreferencesProvider;

/** The daily check-in: the streak day, the claim, and the reward the premium dialog reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDailyCheckinTest {

    /**
     * Preferences obtained through PreferencesProvider, the same store the claim is asserted to be
     * written to.
     */
    private SharedPreferences prefs;

    @Before
    public void automaticTime() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "auto_time", 1);
        Settings.Global.putInt(app.getContentResolver(), "auto_time_zone", 1);
        prefs = PreferencesProvider.getPreferences(app);
    }

    /**
     * Example: midnight(1) is 00:00:00.000 yesterday in the default time zone; the time fields are
     * zeroed before the days are subtracted, and adding to DAY_OF_YEAR rolls the month and year,
     * so the result stays on a day boundary across month and year edges.
     */
    private static long midnight(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, -daysBack);
        return c.getTimeInMillis();
    }

    @Test
    public void settingsRowOpensTheCheckinWhoseClaimAfterYesterdaysDayThreeStoresDayFour() throws Exception {
        // A claim of day 3 yesterday continues the streak, so today is day 4; commit writes
        // synchronously, before the activity reads the values.
        prefs.edit().putLong("last_checkin_claim_midnight", midnight(1)).putInt("last_checkin_claim_day", 3).commit();
        FileExplorerApp.closeDatabase();
        LauncherSettingsActivity settings = SettingsLauncherTest.open();
        settings.findViewById(R.id.rl_daily_checkin_settings).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(DailyCheckinActivity.class.getName(), open.getComponent().getClassName());
        DailyCheckinActivity activity = Robolectric.buildActivity(DailyCheckinActivity.class, open).setup().get();
        assertEquals(4, activity.streakDay);
        Button claim = activity.findViewById(R.id.btn_claim);
        assertTrue(claim.isEnabled());
        // On day 4 the reward text is formatted with 20.
        assertEquals(activity.getString(R.string.discount_reward_text, 20),
                ((TextView) activity.findViewById(R.id.tv_discount_reward)).getText().toString());

        claim.performClick();

        // The claim stores today's midnight, so it equals midnight(0) exactly, and records day 4;
        // the button then disables, so a second claim the same day is not possible.
        assertEquals(midnight(0), prefs.getLong("last_checkin_claim_midnight", 0));
        assertEquals(4, prefs.getInt("last_checkin_claim_day", 0));
        assertFalse(claim.isEnabled());
    }

    @Test
    public void aMissedDayOrDaySevenStartsTheStreakAgain() {
        // The last claim was three days back, so two days were missed, and the streak restarts at
        // 1 despite day 5.
        prefs.edit().putLong("last_checkin_claim_midnight", midnight(3)).putInt("last_checkin_claim_day", 5).commit();
        assertEquals(1, Robolectric.buildActivity(DailyCheckinActivity.class).setup().get().streakDay);
        // A claim of day 7 yesterday also restarts at 1 rather than going on to 8.
        prefs.edit().putLong("last_checkin_claim_midnight", midnight(1)).putInt("last_checkin_claim_day", 7).commit();
        assertEquals(1, Robolectric.buildActivity(DailyCheckinActivity.class).setup().get().streakDay);
    }

    @Test
    public void withManualTimeNothingCanBeClaimed() {
        Application app = RuntimeEnvironment.getApplication();
        // Only auto_time is turned off; auto_time_zone stays on from setup, so the manual clock
        // alone blocks the claim.
        Settings.Global.putInt(app.getContentResolver(), "auto_time", 0);
        DailyCheckinActivity activity = Robolectric.buildActivity(DailyCheckinActivity.class).setup().get();
        // With manual time the streak day stays 0, and the button gets no click listener at all
        // rather than a disabled one.
        assertEquals(0, activity.streakDay);
        assertFalse(activity.findViewById(R.id.btn_claim).hasOnClickListeners());
    }
}
