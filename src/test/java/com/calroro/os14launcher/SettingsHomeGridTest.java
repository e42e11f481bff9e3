/*
 * Checks that a grid chosen in HomeScreenSettingsActivity, reached from the app drawer menu of a
 * running home, is applied to that home's first page once the settings close. Results are passed
 * up the chain by hand: from the picker to the settings, then from the settings to the home
 * through receiveResult. The page checked at the end is the same object fetched before the change,
 * so the running home is relaid out in place.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calroro.os14launcher.activity.GridPickerActivity;
import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A grid picked in the home screen settings, opened from the drawer's menu, lays out the running home when the settings close. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeGridTest {

    @Before
    public void cleanStart() {
        FileExplorerApp.closeDatabase();
        // pendingChanges is static; clearing it keeps changes recorded by another test out of this
        // one.
        HomeScreenSettingsActivity.pendingChanges.clear();
    }

    @Test
    public void pickedGridIsAppliedToTheRunningHome() throws Exception {
        StartRunner.installApps(3);
        MainActivity home = HomeMenuTest.start();
        // Item 3 of the drawer menu opens the home screen settings.
        HomeDrawerMenuTest.openMenu(home).get(3).performClick();
        // Advances the main looper half a second so the work the menu posts, including the start
        // of the settings, runs before that start is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        HomeScreenSettingsActivity settings = Robolectric.buildActivity(HomeScreenSettingsActivity.class, open).setup().get();

        settings.findViewById(R.id.hs_grid_row).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        GridPickerActivity picker = Robolectric.buildActivity(GridPickerActivity.class, pick).setup().get();
        HomeScreenView page = home.homePages.pages.get(0);
        // Option 0 unless its column count matches the page's current one, and then option 1, so
        // the pick changes the columns.
        int option = picker.gridOptions[0][0] != page.grid.columns ? 0 : 1;
        int[] size = picker.gridOptions[option];
        picker.optionViews.get(option).performClick();
        picker.findViewById(R.id.tv_grid_done).performClick();
        // The picker's result is handed to the settings, which need it before their own result is
        // built.
        shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Back finishes the settings, producing the result the home receives next.
        settings.findViewById(R.id.hs_back).performClick();

        // Only this delivery to the home, followed by settling, relays out the page.
        shadowOf(home).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        HomeScreenTest.settle();
        assertEquals(size[0], page.grid.columns);
        assertEquals(size[1], page.grid.rows);
    }
}
