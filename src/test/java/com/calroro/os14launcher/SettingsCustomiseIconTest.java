/*
 * Checks that a Customize icon added to a running home starts CustomiseActivity when tapped.
 * Before each test the database is closed and five apps are installed. The test then starts the
 * home, adds the icon, lets the home settle, finds the icon by its label and clicks it, and reads
 * the started intent from the application's shadow.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calroro.os14launcher.activity.CustomiseActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LauncherItemView;

/** The launcher's own "Customize" home icon opens the customise screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCustomiseIconTest {

    @Before
    public void installApps() {
        // The database is closed before the apps are installed, the same order every setup in this
        // package uses.
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(5);
    }

    @Test
    public void customiseIconOnTheHomeScreenOpensCustomise() throws Exception {
        MainActivity home = HomeMenuTest.start();
        // The icon as the desktop icons setting places it (DesktopIconsClickListener, "customise" checked).
        String label = home.getString(R.string.customize);
        // The label comes from the string resource, so the lookup by label below matches the text
        // the icon was given.
        home.addDesktopIcon(new desktop.Entity.ViewItem(label, "SystemIcon", "customise_desktop_icon", "launcher_customise", 0), null);
        // Settling lets the home lay out the new icon before it is searched for.
        HomeScreenTest.settle();
        LauncherItemView icon = HomeMenuTest.icon(home, label);
        assertNotNull(icon);
        icon.performClick();
        // The start is read from the application's shadow; if nothing was started, getComponent
        // fails on null before the equality is checked.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomiseActivity.class.getName(), started.getComponent().getClassName());
    }
}
