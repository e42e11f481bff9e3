package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CellPosition;
import unnamed.HomeItem;
import unnamed.ItemEntity;
import unnamed.LauncherItemView;

/** Edit mode of the home screen: icons dragged to another cell, to the next page, onto another icon (a folder). */
@RunWith(RobolectricTestRunner.class)
public class HomeEditTest {

    @Before
    public void reset() {
        FileExplorerApp.closeDatabase();
    }

    /** Long press on App 01, then the menu's "Edit home screen"; the home is left to settle. */
    static MainActivity startEditing(int apps) throws Exception {
        StartRunner.installApps(apps);
        MainActivity home = HomeMenuTest.start();
        HomeMenuTest.tapRow(HomeMenuTest.longPress(home, "App 01"), home.getString(R.string.edit_home_screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The page loads that the start queued land before a drag begins (on a slow machine they come late).
        HomeScreenTest.settle();
        return home;
    }

    static float[] center(HomeScreenView page, CellPosition cell) {
        Rect rect = new Rect();
        page.getGrid().getRect(cell, rect);
        return new float[]{rect.exactCenterX(), rect.exactCenterY()};
    }

    /** The screen point of a page-local point (the pages zoom out while an icon is carried). */
    static float[] onScreen(HomeScreenView page, float[] local) {
        int[] at = new int[2];
        page.getLocationOnScreen(at);
        return new float[]{at[0] + local[0] * page.getScaleX(), at[1] + local[1] * page.getScaleY()};
    }

    static long downTime;
    static float[] finger;

    /** The finger goes down on a page-local point, moves past the touch slop (the icon lifts) and waits. */
    static void lift(MainActivity home, HomeScreenView page, float[] local) {
        downTime = SystemClock.uptimeMillis();
        finger = onScreen(page, local);
        send(home, MotionEvent.ACTION_DOWN, finger);
        moveTo(home, new float[]{finger[0] + 12f, finger[1] + 12f});
        rest(400);
    }

    /** The finger slides to a screen point in steps. */
    static void moveTo(MainActivity home, float[] to) {
        float[] from = finger;
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            finger = new float[]{from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10};
            send(home, MotionEvent.ACTION_MOVE, finger);
        }
    }

    static void rest(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Frames drawn for half a second: the pager's page turn runs on them. */
    static void frames(MainActivity home) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                home.rootLayout.getWidth(), home.rootLayout.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            rest(16);
            home.rootLayout.draw(canvas);
        }
    }

    static void drop(MainActivity home) {
        send(home, MotionEvent.ACTION_MOVE, finger);
        rest(400);
        send(home, MotionEvent.ACTION_UP, finger);
    }

    /** A whole drag from one page-local point to another of the same page. */
    static void drag(MainActivity home, HomeScreenView page, float[] from, float[] to) {
        lift(home, page, from);
        moveTo(home, onScreen(page, to));
        drop(home);
    }

    static void send(MainActivity home, int action, float[] raw) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, raw[0], raw[1], 0);
        home.dispatchTouchEvent(event);
        event.recycle();
    }

    static HomeItem item(MainActivity home, String label) {
        LauncherItemView icon = HomeMenuTest.icon(home, label);
        return icon == null ? null : icon.getItem();
    }

    @Test
    public void draggedIconTakesAnotherCellAndKeepsIt() throws Exception {
        MainActivity home = startEditing(10);
        HomeScreenView page = home.homePages.pages.get(0);
        // Ten apps fill the lowest rows; cell (0, 3) is free.
        drag(home, page, center(page, item(home, "App 10").spanSize), center(page, new CellPosition(0, 3, 1, 1)));
        HomeScreenTest.settle();
        CellPosition cell = item(home, "App 10").spanSize;
        assertEquals(0, cell.row);
        assertEquals(3, cell.column);
        // The stored place is the cell's top left corner (portrait).
        Rect rect = new Rect();
        page.getGrid().getRect(cell, rect);
        ItemEntity row = HomeMenuTest.stored("org.example.app10").get(0);
        assertEquals(rect.left, row.xP);
        assertEquals(rect.top, row.yP);
        // Kept on leaving edit mode and after a restart.
        home.onBackPressed();
        HomeScreenTest.settle();
        assertEquals(cell, item(home, "App 10").spanSize.withSize(1, 1));
        assertEquals(cell, item(HomeMenuTest.start(), "App 10").spanSize.withSize(1, 1));
    }

    @Test
    public void plusPageAddsAPageToThePager() throws Exception {
        MainActivity home = startEditing(5);
        assertEquals(1, home.getPageCount());
        home.editAddButton.performClick();
        HomeScreenTest.settle();
        HomeRecycleBinTest.tap(home.rootLayout, home.getResources().getStringArray(R.array.desktop_menu_title_ads)[3]);
        HomeScreenTest.settle();
        // The page overview's last tile adds a page.
        java.util.ArrayList<android.view.View> add = new java.util.ArrayList<>();
        home.rootLayout.findViewsWithText(add, home.getString(R.string.add_page), android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        add.get(0).performClick();
        HomeScreenTest.settle();
        unnamed.PageEditorOverlay.current.dismiss(0);
        HomeScreenTest.settle();
        assertEquals(2, unnamed.LauncherPrefs.getPageCount(home));
        assertEquals(2, home.getPageCount());
        assertEquals(2, home.pageDots.getChildCount());
    }

    @Test
    public void iconHeldAtTheEdgeGoesToTheNextPage() throws Exception {
        MainActivity home = startEditing(25);
        HomeScreenView page = home.homePages.pages.get(0);
        lift(home, page, center(page, item(home, "App 02").spanSize));
        // Held at the right edge for a second, the pager turns to page 2; the icon is dropped on its top left cell.
        moveTo(home, new float[]{home.getWindow().getDecorView().getWidth() - 4f, finger[1]});
        rest(1300);
        frames(home);
        HomeScreenView next = home.homePages.pages.get(1);
        moveTo(home, onScreen(next, center(next, new CellPosition(0, 0, 1, 1))));
        drop(home);
        HomeScreenTest.settle();
        assertEquals(1, home.getCurrentPage());
        assertEquals(1, item(home, "App 02").pageNo);
        assertEquals(1, HomeMenuTest.stored("org.example.app02").get(0).pageNo);
    }

    @Test
    public void iconDroppedOnAnotherMakesAFolderThatOpensAndIsRenamed() throws Exception {
        MainActivity home = startEditing(10);
        HomeScreenView page = home.homePages.pages.get(0);
        lift(home, page, center(page, item(home, "App 02").spanSize));
        moveTo(home, onScreen(page, center(page, item(home, "App 01").spanSize)));
        // Held over App 01 a moment before letting go.
        rest(400);
        drop(home);
        HomeScreenTest.settle();
        assertNull(item(home, "App 01"));
        HomeItem folder = null;
        for (HomeItem item : page.getItems()) {
            if (item.itemType == 4) {
                folder = item;
            }
        }
        assertNotNull(folder);
        assertEquals(folder.label, HomeMenuTest.stored("org.example.app01").get(0).parentFolder);
        assertEquals(folder.label, HomeMenuTest.stored("org.example.app02").get(0).parentFolder);

        home.onBackPressed();
        HomeMenuTest.icon(home, folder.label).performClick();
        HomeScreenTest.settle();
        assertNotNull(page.folderWindow);
        page.folderWindow.closeImmediately();
        HomeScreenTest.settle();

        HomeMenuTest.tapRow(HomeMenuTest.longPress(home, folder.label), home.getString(R.string.rename));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_userName)).setText("Games");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeScreenTest.settle();
        assertNotNull(HomeMenuTest.icon(home, "Games"));
        assertEquals("Games", HomeMenuTest.stored("org.example.app01").get(0).parentFolder);
        assertTrue(page.getItems().stream().anyMatch(i -> i.itemType == 4 && "Games".equals(i.label)));
    }
}
