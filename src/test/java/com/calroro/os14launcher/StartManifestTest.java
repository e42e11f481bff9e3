/*
 * Checks under Robolectric that the app's manifest routes ACTION_MAIN: with the launcher category
 * it resolves to SplashActivity, and with the home category to MainActivity.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The manifest makes SplashActivity the launcher icon and MainActivity the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartManifestTest {

    /**
     * Restricting the intent to the app's own package keeps other installed activities out of the
     * match. When nothing resolves, the null result fails the equality check instead of throwing.
     */
    private String resolve(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        intent.setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void launcherIconOpensSplashAndHomeOpensMainActivity() {
        assertEquals("com.calroro.os14launcher.activity.SplashActivity",
                resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        assertEquals("com.calroro.os14launcher.activity.MainActivity",
                resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)));
    }
}
