package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.calroro.os14launcher.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferencesProvider;

/** LauncherStarter, the manifest's BOOT_COMPLETED receiver: after a boot it opens the launcher when another app is home. */
@RunWith(RobolectricTestRunner.class)
public class HomeBootTest {

    private static Intent bootAndNextStarted(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bootOpensTheLauncherUnlessItIsHomeOrTurnedOff() {
        Application app = RuntimeEnvironment.getApplication();
        // This app answers the HOME intent: the system opens it itself, the receiver starts nothing.
        assertNull(bootAndNextStarted(app));

        // Another launcher is the home app: the receiver opens this one through its splash, in a new task.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.example.home";
        other.activityInfo.name = "org.example.home.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), other);
        Intent started = bootAndNextStarted(app);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The setting "start launcher after boot" off: nothing.
        PreferencesProvider.getPreferences(app).edit().putBoolean("isStartLauncherEnabled", false).commit();
        assertNull(bootAndNextStarted(app));
    }
}
