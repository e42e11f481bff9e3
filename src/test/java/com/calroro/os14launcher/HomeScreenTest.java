package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.PopupMenu;

import com.calroro.os14launcher.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import desktop.Entity.ViewItem;

/** The home screen, started by the HOME intent, over 25 apps that the test installs (App 01 .. App 25). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeScreenTest {

    @Before
    public void installApps() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        for (int i = 1; i <= 25; i++) {
            String pkg = String.format("org.example.app%02d", i);
            ComponentName component = new ComponentName(pkg, pkg + ".Main");
            ActivityInfo info = pm.addActivityIfNotPresent(component);
            info.nonLocalizedLabel = String.format("App %02d", i);
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    private ActivityController<MainActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        ActivityInfo resolved = app.getPackageManager().resolveActivity(home, 0).activityInfo;
        home.setComponent(new ComponentName(app, resolved.name));
        return Robolectric.buildActivity(MainActivity.class, home).setup();
    }

    private ViewItem item(MainActivity home, String label) {
        for (ViewItem item : home.homeItems) {
            if (item.label.equals(label)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void pagesDockDotsSwipeAndLayoutKeptAcrossRestart() {
        ActivityController<MainActivity> controller = start();
        MainActivity home = controller.get();
        assertFalse(MainActivity.isPremium);
        assertEquals(25, home.homeItems.size());
        // 4 apps in the dock, 21 on the pages: 20 on page 1, one on page 2.
        assertEquals(4, home.dockView.getChildCount());
        assertEquals(MainActivity.DOCK, item(home, "App 01").parentFolder);
        assertEquals(2, home.pager.getAdapter().getCount());
        assertEquals(2, home.pageDots.getChildCount());
        assertEquals(1, item(home, "App 25").pageNo);
        home.pager.setCurrentItem(1);
        assertEquals(1, home.getCurrentPage());

        home.moveItem(item(home, "App 25"), MainActivity.DESKTOP, 0, 3, 4);
        controller.pause().stop().destroy();
        MainActivity again = start().get();
        ViewItem moved = item(again, "App 25");
        assertEquals(0, moved.pageNo);
        assertEquals(3, moved.xP);
        assertEquals(4, moved.yP);
        // The app that stood there took App 25's old place.
        assertEquals(1, item(again, "App 24").pageNo);
        assertEquals(2, again.pager.getAdapter().getCount());
    }

    @Test
    public void tapLaunchesAppAndLongPressMenuRemovesIcon() {
        MainActivity home = start().get();
        View icon = item(home, "App 07").view;
        icon.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.app07", "org.example.app07.Main"), started.getComponent());

        icon.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        assertEquals(4, menu.getMenu().size());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        assertTrue(item(home, "App 07").isHidden);
        assertNull(home.rootLayout.findViewWithTag("org.example.app07/org.example.app07.Main"));
        assertTrue(item(start().get(), "App 07").isHidden);
    }

    @Test
    public void editModeMovesIconsMakesAndRenamesFolder() {
        MainActivity home = start().get();
        item(home, "App 05").view.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(5));
        assertTrue(home.editMode);

        // Dropping App 05 on App 06 makes a folder in App 06's cell.
        item(home, "App 05").view.performClick();
        item(home, "App 06").view.performClick();
        ViewItem folder = home.findFolder("New folder");
        assertEquals(0, folder.pageNo);
        assertEquals(1, folder.xP);
        assertEquals(2, home.getFolderItems("New folder").size());
        // App 07 moves to an empty cell of page 2.
        item(home, "App 07").view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.rootLayout.findViewWithTag("home_cell_1_1_0").performClick();
        assertTrue(home.renameFolder(home.findFolder("New folder"), "Games"));
        assertFalse(home.renameFolder(home.findFolder("Games"), " "));

        MainActivity again = start().get();
        assertEquals(1, item(again, "App 07").pageNo);
        assertEquals(1, item(again, "App 07").xP);
        assertEquals(2, again.getFolderItems("Games").size());
        again.findFolder("Games").view.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getCount());
    }

    @Test
    public void swipeUpOpensAppListWithRemovedAppsToo() {
        MainActivity home = start().get();
        home.removeItem(item(home, "App 03"));
        long t = android.os.SystemClock.uptimeMillis();
        home.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 360, 1200, 0));
        home.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 360, 900, 0));
        home.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 360, 500, 0));
        assertTrue(home.drawerOpen);
        android.view.ViewGroup list = (android.view.ViewGroup) ((android.view.ViewGroup) home.appDrawer).getChildAt(0);
        assertEquals(25, list.getChildCount());
        list.getChildAt(2).performClick();
        assertEquals("org.example.app03", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        home.onBackPressed();
        assertFalse(home.drawerOpen);
    }

    @Test
    public void searchFindsAppsByName() {
        MainActivity home = start().get();
        home.searchBox.setText("app 1");
        assertEquals(View.VISIBLE, home.searchResults.getVisibility());
        List<ViewItem> found = home.searchApps("APP 1");
        assertEquals(10, found.size());
        home.searchBox.setText("");
        assertEquals(View.GONE, home.searchResults.getVisibility());
    }
}
