/*
 * Drives the app drawer's menu popup, reached by a swipe, through three of its rows. swipeUp, also
 * used by HomeDrawerTest, fakes an upward drag from the page dots and waits for the sheet to
 * settle. openMenu swipes, taps the menu button and returns the popup's clickable rows, of which
 * there must be four. The test takes row 4 to the home screen settings, then row 1 to the sort
 * dialog, where the first choice stores custom order, and row 2 to hidden apps, which collapses
 * the sheet. Each step after the first begins with a back press and a wait.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LauncherPrefs;

/** The app drawer is a bottom sheet; its menu button (MainActionClickListener kind 7) offers sort, hidden apps and settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeDrawerMenuTest {

    @Before
    public void installApps() throws Exception {
        new HomeAppListTest().installApps();
    }

    /** Swipes up from the page dots and lets the sheet settle. */
    static void swipeUp(MainActivity home) {
        int[] dots = new int[2];
        home.pageDots.getLocationInWindow(dots);
        // The gesture starts at the centre of the dots in window coordinates, a spot where no icon
        // takes the touch.
        float x = dots[0] + home.pageDots.getWidth() / 2f, y = dots[1] + home.pageDots.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        HomeDrawerTest.send(home, down, down, MotionEvent.ACTION_DOWN, x, y);
        // Four moves 10 ms apart climb 40, 80, 120 and 160 px; the release comes at 50 ms and 180
        // px up, so the whole drag covers 180 px in 50 ms.
        for (int i = 1; i <= 4; i++) {
            HomeDrawerTest.send(home, down, down + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40f);
        }
        HomeDrawerTest.send(home, down, down + 50, MotionEvent.ACTION_UP, x, y - 180f);
        // One second of idle time lets the sheet finish settling before callers read its state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The rows (clickable groups holding a title) of the drawer menu popup, in order. */
    static void rows(View view, List<View> out) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A group is a row when it has a click listener and a direct TextView child; its
                // children are then not searched, so nothing inside a row is counted as a second
                // row.
                if (group.getChildAt(i) instanceof TextView && group.hasOnClickListeners()) {
                    out.add(group);
                    return;
                }
            }
            // Otherwise the search goes depth first, so rows come out in view tree order.
            for (int i = 0; i < group.getChildCount(); i++) {
                rows(group.getChildAt(i), out);
            }
        }
    }

    static List<View> openMenu(MainActivity home) {
        swipeUp(home);
        // These checks fail here if the swipe did not expand the sheet, since the menu button does
        // nothing while it is collapsed.
        assertTrue(home.drawerOpen);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, home.bottomSheetBehavior.getState());
        home.drawerMenuButton.performClick();
        PopupWindow popup = home.activePopup;
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        List<View> rows = new ArrayList<>();
        rows(popup.getContentView(), rows);
        // The titles serve only as the failure message, so a wrong row count prints the texts the
        // popup shows.
        List<String> titles = new ArrayList<>();
        HomeMenuTest.texts(popup.getContentView(), titles);
        assertEquals(titles.toString(), 4, rows.size());
        return rows;
    }

    @Test
    public void drawerMenuSortsHidesAndOpensTheHomeScreenSettings() throws Exception {
        MainActivity home = HomeMenuTest.start();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, home.bottomSheetBehavior.getState());
        // Collapsed, the menu button does nothing.
        home.drawerMenuButton.performClick();
        // Either no popup was made or it is hidden; both count as nothing shown.
        assertTrue(home.activePopup == null || !home.activePopup.isShowing());

        // Row 4 (the home screen settings) starts HomeScreenSettingsActivity.
        openMenu(home).get(3).performClick();
        // Half a second lets the row's click finish before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(new ComponentName(home, HomeScreenSettingsActivity.class), started.getComponent());

        // Sort: a single choice of custom / alphabetical order; custom order is stored.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Custom order is off before the sort dialog is used, so the later true can only come from
        // the choice made in it.
        assertFalse(LauncherPrefs.isDrawerCustomOrder(home));
        openMenu(home).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog sort = ShadowDialog.getLatestDialog();
        assertTrue(sort.isShowing());
        ListView choices = findList(sort.getWindow().getDecorView());
        assertEquals(home.getString(R.string.drawer_custom_order), choices.getAdapter().getItem(0));
        // Clicking item 0 picks custom order, the first entry of the single choice list.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        HomeScreenTest.settle();
        assertTrue(LauncherPrefs.isDrawerCustomOrder(home));

        // Hidden apps: the sheet collapses first (then the hidden-apps folder is looked up on the page).
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Hidden apps is row 2; after a second the sheet is collapsed, the drawer view is gone and
        // drawerOpen is false.
        openMenu(home).get(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, home.bottomSheetBehavior.getState());
        assertEquals(View.GONE, home.appDrawer.getVisibility());
        assertFalse(home.drawerOpen);
    }

    static ListView findList(View view) {
        // Depth first search that returns the first ListView found and null when the subtree has
        // none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
