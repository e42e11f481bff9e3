package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.LauncherItemView;

/** The home screen, started by the HOME intent, over 25 apps that the test installs (App 01 .. App 25). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void installApps() {
        // Each test has a new data folder; the database handle of an earlier test is let go.
        FileExplorerApp.closeDatabase();
        // An earlier test's home may have left edit mode's controller running.
        unnamed.ClickDelegate.dismiss();
        StartRunner.installApps(25);
    }

    /** The activity's own threads store and read the layout; the main looper runs what they hand back. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static ActivityController<MainActivity> start() throws InterruptedException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        settle();
        return controller;
    }

    private static List<LauncherItemView> icons(MainActivity home, int page) {
        HomeScreenView view = home.homePages.pages.get(page);
        List<LauncherItemView> icons = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof LauncherItemView) {
                icons.add((LauncherItemView) view.getChildAt(i));
            }
        }
        return icons;
    }

    private static LauncherItemView icon(MainActivity home, String label) {
        for (int page = 0; page < home.getPageCount(); page++) {
            for (LauncherItemView icon : icons(home, page)) {
                if (label.equals(icon.getItem().label)) {
                    return icon;
                }
            }
        }
        return null;
    }

    @Test
    public void appsOnPagesWithDockAndDotsKeptAcrossRestart() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity home = controller.get();
        // 24 cells a page: 24 apps on page 1, App 25 on page 2; the dock's four slots; one dot a page.
        assertEquals(2, home.getPageCount());
        assertEquals(24, icons(home, 0).size());
        assertEquals(1, icons(home, 1).size());
        assertEquals("App 25", icons(home, 1).get(0).getItem().label);
        // Each icon's picture is loaded off the main thread and bound.
        assertTrue(icons(home, 0).get(0).getItem().icon != null);
        assertEquals(4, home.homeDock.items.size());
        assertEquals(2, home.pageDots.getChildCount());
        // A swipe to the left across the page dots' row turns to page 2.
        int[] dots = new int[2];
        home.pageDots.getLocationInWindow(dots);
        float y = dots[1] - 40f, width = home.rootLayout.getWidth();
        // A minute on, so that no touch an earlier test's home left in the shared velocity trackers counts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        long down = android.os.SystemClock.uptimeMillis();
        HomeAppListTest.send(home, down, down, android.view.MotionEvent.ACTION_DOWN, width * 0.8f, y);
        for (int i = 1; i <= 6; i++) {
            HomeAppListTest.send(home, down, down + i * 10, android.view.MotionEvent.ACTION_MOVE, width * (0.8f - i * 0.1f), y);
        }
        HomeAppListTest.send(home, down, down + 70, android.view.MotionEvent.ACTION_UP, width * 0.2f, y);
        HomeEditTest.frames(home);
        assertEquals(1, home.getCurrentPage());

        controller.pause().stop().destroy();
        MainActivity again = start().get();
        // The stored layout is read back: no app is stored twice.
        assertEquals(2, again.getPageCount());
        assertEquals(24, icons(again, 0).size());
        assertEquals("App 25", icons(again, 1).get(0).getItem().label);
    }

    @Test
    public void tapLaunchesTheAppAndLongPressStartsEditMode() throws Exception {
        MainActivity home = start().get();
        LauncherItemView app07 = icon(home, "App 07");
        app07.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.app07", "org.example.app07.Main"), started.getComponent());

        HomeScreenView page = home.homePages.pages.get(0);
        assertFalse(page.editMode);
        assertTrue(app07.performLongClick());
        assertTrue(page.editMode);
    }

    /**
     * Each label has its line below the icon, inside the icon's cell: on a shorter phone, where six rows left no room
     * (the rows follow the page height: 4 there, 6 here), and on the phone-sized screen the start runs on.
     */
    @Test
    public void eachIconLeavesItsLabelRoomInTheCell() throws Exception {
        for (String screen : new String[]{"w360dp-h640dp", "w393dp-h851dp"}) {
            RuntimeEnvironment.setQualifiers(screen);
            ActivityController<MainActivity> controller = start();
            MainActivity home = controller.get();
            int rows = screen.endsWith("640dp") ? 4 : 6;
            assertEquals(screen, rows, home.homePages.pages.get(0).grid.rows);
            // The grid settings show the home's size.
            assertEquals(rows, unnamed.AddMenuItem.sizeFor(home, 0)[1]);
            for (LauncherItemView icon : icons(home, 0)) {
                // The label's baseline lies below the icon and inside the view.
                assertTrue(icon.getItem().label, icon.getCompoundPaddingTop() + icon.getLayout().getLineBaseline(0) <= icon.getHeight());
            }
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void searchFindsAppsByName() throws Exception {
        MainActivity home = start().get();
        home.searchBox.setText("app 2");
        settle();
        assertEquals(View.VISIBLE, home.searchResults.getVisibility());
        ViewGroup rows = (ViewGroup) home.searchResults.getChildAt(0);
        // App 20 .. App 25.
        assertEquals(6, rows.getChildCount());
        assertEquals("App 20", ((TextView) rows.getChildAt(0)).getText().toString());
        home.searchBox.setText("");
        assertEquals(View.GONE, home.searchResults.getVisibility());
    }
}
