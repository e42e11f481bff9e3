/*
 * Reaches the about screen the way a user does: from the home screen settings, then its about row.
 * The rows are checked by the intents they start. Share starts a chooser wrapping a text that ends
 * in this app's store id, and rate starts a view intent whose data ends the same way. The back
 * arrow finishes the screen.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calroro.os14launcher.activity.HomeScreenAboutActivity;
import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about screen, from the home screen settings' last row: share and rate open their intents, the back arrow closes. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SettingsAboutTest {

    @Test
    public void shareAndRateRowsOpenTheirIntents() throws Exception {
        FileExplorerApp.closeDatabase();
        // The settings screen is opened through the drawer helper rather than built directly.
        HomeScreenSettingsActivity settings = SettingsHomeRowsTest.openFromTheDrawer();
        settings.findViewById(R.id.hs_about_row).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeScreenAboutActivity.class.getName(), open.getComponent().getClassName());
        // The about screen is built from the recorded intent, so any extras the settings row put
        // in reach it.
        HomeScreenAboutActivity about = Robolectric.buildActivity(HomeScreenAboutActivity.class, open).setup().get();
        about.findViewById(R.id.about_share).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with "id=" and the running package's name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + about.getPackageName()));
        about.findViewById(R.id.about_rate_row).performClick();
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate intent's data string ends with the same package id as the share text.
        assertTrue(rate.getDataString().endsWith("id=" + about.getPackageName()));
        about.findViewById(R.id.about_back).performClick();
        assertTrue(about.isFinishing());
    }
}
