/*
 * Robolectric tests of the menu that a long press on a home icon opens, plus helpers that other
 * tests share. The helpers start the home by the HOME intent, find an icon by its label across
 * pages, collect a menu's texts, tap a row by its title, read a package's stored rows on a worker
 * thread, and enter a PIN into the latest dialog. Each test first closes the database and installs
 * 25 apps. A test presses an icon, taps a menu row, lets the activity's threads settle, and then
 * checks both the views and the stored rows, sometimes again after a restart made by calling start
 * a second time.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ItemEntity;
import unnamed.LauncherItemView;

/** The item menu that a long press on a home icon opens, over 25 installed apps (App 01 .. App 25). */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Before
    public void installApps() {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(25);
    }

    static MainActivity start() throws InterruptedException {
        // An earlier test's home left in edit mode was never stopped (a stop ends the edit mode's controller).
        unnamed.ClickDelegate.dismiss();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup drives the activity through create, start and resume; settle then gives its
        // threads time to load the layout and bind it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        HomeScreenTest.settle();
        return activity;
    }

    /**
     * Looks only at the direct children of each page in homePages.pages and returns the first
     * LauncherItemView whose item label equals label, or null; icons held anywhere else are not
     * found.
     */
    static LauncherItemView icon(MainActivity home, String label) {
        for (HomeScreenView page : home.homePages.pages.values()) {
            for (int i = 0; i < page.getChildCount(); i++) {
                View child = page.getChildAt(i);
                if (child instanceof LauncherItemView && label.equals(((LauncherItemView) child).getItem().label)) {
                    return (LauncherItemView) child;
                }
            }
        }
        return null;
    }

    /** The row texts of a shown menu, in order. */
    static void texts(View view, List<String> out) {
        // Every TextView is collected whether or not it is visible, in depth-first order.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the menu row whose title is text. */
    static void tapRow(View view, String text) {
        View row = findRow(view, text);
        assertNotNull("row " + text, row);
        row.performClick();
    }

    /**
     * Returns the clickable group that directly holds a TextView with exactly this text, not the
     * TextView itself. A match inside a group without click listeners is skipped, and the search
     * goes on through that group's other children.
     */
    static View findRow(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && text.equals(((TextView) child).getText().toString()) && group.hasOnClickListeners()) {
                    return group;
                }
                View found = findRow(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stored rows of a package (the database may not be read on the main thread). */
    static List<ItemEntity> stored(String pkg) throws Exception {
        // A new single-thread executor for each call: get blocks until the query ends and rethrows
        // any failure wrapped in an ExecutionException, and finally shuts the thread down either
        // way.
        java.util.concurrent.ExecutorService reader = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return reader.submit(() -> FileExplorerApp.getDatabase().getLocalThemeInfoDao().findByPackage(pkg)).get();
        } finally {
            reader.shutdown();
        }
    }

    static View longPress(MainActivity home, String label) {
        LauncherItemView icon = icon(home, label);
        // performLongClick is true only when a listener took the press; idling the main looper
        // then runs the posted work that shows the menu.
        assertTrue(icon.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The menu belongs to the page that holds the icon, so the icon's parent must be a
        // HomeScreenView or the cast fails.
        HomeScreenView page = (HomeScreenView) icon.getParent();
        assertTrue(page.menuController.isShowing());
        return page.menuController.menuLayout;
    }

    @Test
    public void longPressOpensTheAppMenuAndAppInfoOpensTheSystemPage() throws Exception {
        MainActivity home = start();
        View menu = longPress(home, "App 07");
        List<String> rows = new ArrayList<>();
        texts(menu, rows);
        // Each of the six titles must be present, in any order; the collected rows serve as the
        // failure message.
        for (int label : new int[]{R.string.edit_home_screen, R.string.rename, R.string.menu_app_info, R.string.hide_app, R.string.remove, R.string.delete}) {
            assertTrue(rows.toString(), rows.contains(home.getString(label)));
        }
        tapRow(menu, home.getString(R.string.menu_app_info));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // App 07 is installed as package org.example.app07, so the details page is asked for with
        // that package's URI.
        assertEquals("package:org.example.app07", started.getDataString());
    }

    @Test
    public void removeTakesTheIconOffTheHomeScreenAndOutOfTheDatabase() throws Exception {
        MainActivity home = start();
        tapRow(longPress(home, "App 03"), home.getString(R.string.remove));
        HomeScreenTest.settle();
        // Removal is checked in two places: on screen and in the database.
        assertNull(icon(home, "App 03"));
        assertTrue(stored("org.example.app03").isEmpty());
        // Not put back by a restart.
        assertNull(icon(start(), "App 03"));
        assertTrue(stored("org.example.app03").isEmpty());
    }

    /** Types pin into the PIN dialog shown last and presses its positive button. */
    static void enterPin(String pin) {
        // Casts to the framework AlertDialog, while lockApp casts to the appcompat one; these are
        // different classes, so using the helper for the wrong dialog throws a ClassCastException.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the first EditText found in the dialog receives the PIN.
        SettingsLauncherTest.find(dialog.getWindow().getDecorView(), EditText.class).setText(pin);
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Locks an app by its menu's "Lock app" row with the given PIN. */
    static void lockApp(MainActivity home, String label, String pin) throws InterruptedException {
        tapRow(longPress(home, label), home.getString(R.string.lock_app));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        SettingsLauncherTest.find(dialog.getWindow().getDecorView(), EditText.class).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle gives the activity's threads time to store the lock before the test reads the row
        // back.
        HomeScreenTest.settle();
    }

    @Test
    public void lockAppAsksForThePinThenTheAppStartsOnlyAfterTheRightPin() throws Exception {
        // The hidden-apps PIN is stored before the home starts; commit writes synchronously, so
        // the value is there when it is read.
        unnamed.PreferencesProvider.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("hideAppPin", "2468").commit();
        MainActivity home = start();
        lockApp(home, "App 06", "2468");
        assertTrue(stored("org.example.app06").get(0).isLocked);
        assertTrue(icon(home, "App 06").getItem().isLocked);
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears the launches recorded so far, so each later null check sees only what came after
        // it.
        app.clearNextStartedActivities();
        // The home icon asks for the PIN: a wrong one starts nothing.
        icon(home, "App 06").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null here because the tap only asked for the PIN.
        assertNull(app.getNextStartedActivity());
        enterPin("1111");
        assertEquals(home.getString(R.string.home_wrong_pin), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());
        icon(home, "App 06").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enterPin("2468");
        assertEquals("org.example.app06", app.getNextStartedActivity().getComponent().getPackageName());
        // After a restart the lock is read again: the icon and a search result ask; an app not locked starts at once.
        home = start();
        icon(home, "App 06").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.getNextStartedActivity());
        // App 0 matches App 01 to App 09 in label order, so row 5 is the locked App 06 and row 6
        // is App 07.
        home.searchApps("App 0");
        ViewGroup rows = (ViewGroup) home.searchResults.getChildAt(0);
        rows.getChildAt(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.getNextStartedActivity());
        enterPin("2468");
        assertEquals("org.example.app06", app.getNextStartedActivity().getComponent().getPackageName());
        rows.getChildAt(6).performClick();
        // No PIN and no idle: an app that is not locked starts on the click itself.
        assertEquals("org.example.app07", app.getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void hideAppMovesTheAppIntoTheHiddenAppsFolder() throws Exception {
        MainActivity home = start();
        // Hiding is a premium feature (the home's start reads the purchase: unpaid).
        MainActivity.isPremium = true;
        // finally puts the static flag back even if an assert fails, since every later test in the
        // process shares it.
        try {
            tapRow(longPress(home, "App 04"), home.getString(R.string.hide_app));
            HomeScreenTest.settle();
            assertNull(icon(home, "App 04"));
            assertEquals("Hidden Apps", stored("org.example.app04").get(0).parentFolder);
            // appInfos holds untyped items, cast to AppDetail for the package check; the hidden
            // app must be gone from this list as well.
            for (Object app : home.appInfos) {
                assertFalse("org.example.app04".equals(((com.calroro.os14launcher.model.AppDetail) app).pkg));
            }
            // The folder's loader (DispatchTask3 kind 21) lists it.
            List<Object> listed = new ArrayList<>();
            // The callback fills listed later, and settle lets it arrive before the size is
            // checked.
            home.homePages.pages.get(0).launchAppsByFolder("Hidden Apps", found -> listed.addAll((List<?>) found));
            HomeScreenTest.settle();
            assertEquals(1, listed.size());
            assertEquals("org.example.app04", ((desktop.Entity.ViewItem) listed.get(0)).pkg);
        } finally {
            MainActivity.isPremium = false;
        }
    }

    @Test
    public void renameKeepsTheNewName() throws Exception {
        MainActivity home = start();
        tapRow(longPress(home, "App 05"), home.getString(R.string.rename));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_userName)).setText("Mail");
        // The new name goes to the item's rename field while the label stays App 05, which is why
        // the icon is still found by App 05 below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeScreenTest.settle();
        ItemEntity row = stored("org.example.app05").get(0);
        assertEquals("Mail", row.rename);
        assertEquals("Mail", icon(home, "App 05").getItem().rename);
    }

    @Test
    public void editHomeScreenEntryStartsEditModeAndBackEndsIt() throws Exception {
        MainActivity home = start();
        tapRow(longPress(home, "App 01"), home.getString(R.string.edit_home_screen));
        assertTrue(home.editMode);
        // Edit mode shows both in the activity's flag and in the static ClickDelegate, and the
        // back press must clear both.
        assertTrue(unnamed.ClickDelegate.isShowing());
        home.onBackPressed();
        assertFalse(home.editMode);
        assertFalse(unnamed.ClickDelegate.isShowing());
        // Nothing open: the home screen stays.
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }

    @Test
    public void recycleBinIconHasTheBinMenu() throws Exception {
        MainActivity home = start();
        // The icon placed by the desktop icons dialog (a system icon, type 7).
        HomeRecycleBinTest.placeBin(home);
        String bin = home.getString(R.string.recycle_bin);
        View menu = longPress(home, bin);
        List<String> rows = new ArrayList<>();
        texts(menu, rows);
        // The bin's menu has its own four entries, checked by their text.
        for (int label : new int[]{R.string.open, R.string.remove, R.string.empty_recycle_bin, R.string.properties}) {
            assertTrue(rows.toString(), rows.contains(home.getString(label)));
        }
    }
}
