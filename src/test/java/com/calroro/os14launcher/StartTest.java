/*
 * Builds SplashActivity twice and reads which activity it starts. With fresh preferences that must
 * be IntroActivity, and once the isAppLoadingFirstTime flag is stored as false it must be
 * MainActivity.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferencesProvider;

/** The start: the splash goes on to the intro on a first run and to the home screen on a later run. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String nextAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four seconds of main-looper time are advanced so that any start the splash posts with a
        // delay up to that length has run. getNextStartedActivity also takes the intent off the
        // queue, so the second call reads only the second splash's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunReachesTheIntroAndALaterRunTheHomeScreen() {
        assertEquals(IntroActivity.class.getName(), nextAfterSplash());
        // commit() writes synchronously, so the second splash built right after already reads the
        // flag as false.
        PreferencesProvider.getPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isAppLoadingFirstTime", false).commit();
        assertEquals(MainActivity.class.getName(), nextAfterSplash());
    }
}
