/*
 * Checks that switches in HomeScreenSettingsActivity reach storage and the home screen. The first
 * test follows the whole loop: MainActivity opens the settings, the apps-button row writes
 * showAppsButton, back returns RESULT_OK with isAppsButtonChange, and a restart of the home
 * activity shows the button in the dock. The second turns the home labels preference off and then
 * builds a new home, whose first page's icons must all lack labels. The third runs the preview's
 * wallpaper loader directly and reads the card's wallpaper field. Before each test the database is
 * closed and pendingChanges is emptied.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.calroro.os14launcher.home.HomeScreenView;

import java.lang.reflect.Field;

import unnamed.DeferredActionRunner;
import unnamed.LauncherItemView;
import unnamed.LauncherPrefs;
import unnamed.PreferencesProvider;
import unnamed.PreviewBackground;

/** The home screen settings: the apps-button and app-name switches are stored, reported back, and the home screen applies them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeScreenSettingsTest {

    @Before
    public void cleanStart() {
        FileExplorerApp.closeDatabase();
        // pendingChanges is static, so it outlives any one activity; clearing it keeps one test's
        // changes out of the next test's result.
        HomeScreenSettingsActivity.pendingChanges.clear();
    }

    @Test
    public void appsButtonSwitchIsStoredReportedAndShownInTheDock() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        MainActivity home = controller.get();
        HomeScreenTest.settle();
        // The dock starts without the apps button, so the true checked at the end can only come
        // from the switch.
        assertFalse(home.homeDock.appsButtonShown);
        home.openSettings();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeScreenSettingsActivity.class.getName(), open.getComponent().getClassName());

        HomeScreenSettingsActivity settings = Robolectric.buildActivity(HomeScreenSettingsActivity.class, open).setup().get();
        settings.findViewById(R.id.hs_apps_button_row).performClick();
        assertTrue(PreferencesProvider.getPreferences(settings).getBoolean("showAppsButton", false));
        settings.findViewById(R.id.hs_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("isAppsButtonChange", false));

        // Back on the home screen: it comes to the front again.
        controller.pause().stop().restart().start().resume();
        assertTrue(home.homeDock.appsButtonShown);
    }

    @Test
    public void appNamesSwitchedOffLeavesTheHomeIconsWithoutLabels() throws Exception {
        StartRunner.installApps(3);
        HomeScreenSettingsActivity settings = Robolectric.buildActivity(HomeScreenSettingsActivity.class).setup().get();
        assertTrue(LauncherPrefs.isShowHomeLabels(settings));
        settings.findViewById(R.id.hs_labels_row).performClick();
        assertFalse(LauncherPrefs.isShowHomeLabels(settings));

        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        HomeScreenTest.settle();
        HomeScreenView page = home.homePages.pages.get(0);
        // Counting icons keeps the test from passing with nothing checked: with no
        // LauncherItemView on the page, the label check would never run, and the count check
        // catches that.
        int icons = 0;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof LauncherItemView) {
                icons++;
                assertFalse(((LauncherItemView) page.getChildAt(i)).labelShown);
            }
        }
        assertTrue(icons > 0);
    }

    /** The preview's wallpaper loaded on a worker (DeferredActionRunner kind 2) is handed on (kind 3) to the preview's card. */
    @Test
    public void previewWallpaperLoadedOnAWorkerReachesTheCard() throws Exception {
        HomeScreenSettingsActivity settings = Robolectric.buildActivity(HomeScreenSettingsActivity.class).setup().get();
        HomeScreenTest.settle();
        PreviewBackground card = settings.sliderController.background;
        // Clearing the wallpaper first means that a non-null field afterwards comes from the
        // runner's load.
        card.setWallpaper(null);
        new DeferredActionRunner(settings.sliderController, settings.getApplicationContext(), (byte) 2).run();
        // The field is read by reflection under its declared name "wallpaper", so renaming it in
        // PreviewBackground makes getDeclaredField throw.
        Field shown = PreviewBackground.class.getDeclaredField("wallpaper");
        shown.setAccessible(true);
        assertNotNull(shown.get(card));
    }
}
