/*
 * Drives the home screen's edit-mode add menu through Robolectric and checks which activity each
 * row starts. homeMenu builds a fresh home, long-presses an app icon, picks the edit-home-screen
 * row and presses the add button. tap then finds a row by its text, clicks it and idles the main
 * looper. Rows come from the desktop_menu_title_ads array: index 0 opens the theme store and index
 * 1 opens Options.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemesActivity;
import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.system.launcher.ios14.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home menu (edit mode's "+"): "Options" opens its submenu over the menu, "Theme" the theme store. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeMenuRowsTest {

    /**
     * Closes the database and installs three apps before each test, so the long press in homeMenu
     * has an installed icon to find.
     */
    @Before
    public void installApps() {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(3);
    }

    /**
     * The text may sit on a child view that has no listener, so the loop climbs parents to the
     * first ancestor with one. Such an ancestor must exist above the text. The 400 ms idle lets
     * delayed main-thread work from the click run before the caller checks started activities.
     */
    private static void tap(MainActivity home, String title) throws Exception {
        View row = HomeWidgetsTest.findText(home.rootLayout, title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Order matters here: edit mode must be on before editAddButton is pressed, and settle lets
     * the menu lay out before any row is searched.
     */
    private static MainActivity homeMenu() throws Exception {
        MainActivity home = HomeMenuTest.start();
        HomeMenuTest.tapRow(HomeMenuTest.longPress(home, "App 01"), home.getString(R.string.edit_home_screen));
        home.editAddButton.performClick();
        HomeWidgetsTest.settle();
        return home;
    }

    @Test
    public void optionsOpensItsSubmenuAndThemeOpensTheThemeStore() throws Exception {
        String[] rows = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.desktop_menu_title_ads);
        MainActivity home = homeMenu();
        tap(home, rows[1]);
        tap(home, home.getString(R.string.wallpapers));
        assertEquals(ThemesNewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A fresh home means the second check starts from the same closed-menu state as the first,
        // not from the Options submenu.
        home = homeMenu();
        tap(home, rows[0]);
        assertEquals(ThemesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
