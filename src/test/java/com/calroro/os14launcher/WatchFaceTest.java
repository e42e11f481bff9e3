/*
 * Checks a watch face stored on home page 0. The test saves a watch-face widget item, rebuilds the
 * home activity from storage and finds the face view. It then draws the view into a bitmap and
 * reads chosen pixels for the dial, the twelve o'clock mark and the minute hand. Last, it checks
 * that a tap opens the alarms screen, but not after the long-press menu has put the home into edit
 * mode.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.AlarmClock;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ItemEntity;
import unnamed.LauncherUtils2;
import unnamed.WatchFaceUtils;
import unnamed.WatchFaceView;

/** A watch face stored on the home page (as the watch-face picker stores one) shows on the home and draws the time. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WatchFaceTest {

    @Before
    public void installApps() {
        FileExplorerApp.closeDatabase();
        // Runs before each test and installs five apps; the edit-mode step later long-presses "App
        // 01" on the home screen.
        StartRunner.installApps(5);
    }

    private static ActivityController<MainActivity> start() throws InterruptedException {
        unnamed.ClickDelegate.dismiss();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() runs the activity through create, start and resume before the home is settled.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        HomeWidgetsTest.settle();
        return controller;
    }

    @Test
    public void aWatchFaceOnTheHomeDrawsTheTimeAndATapOpensTheClockOutsideEditMode() throws Exception {
        ActivityController<MainActivity> first = start();
        // The two values are the widget's width and height in dp for the watch-face widget id.
        int[] size = LauncherUtils2.computeWidgetCellSize(first.get(), WatchFaceUtils.WATCH_FACE_WIDGET_ID);
        ItemEntity face = new ItemEntity();
        face.type = "Widgets";
        face.parentFolder = "Widgets";
        face.widgetId = WatchFaceUtils.WATCH_FACE_WIDGET_ID;
        face.widgetWidthDp = size[0];
        face.widgetHeightDp = size[1];
        face.pageNo = 0;
        face.url = "face-01";
        // The insert runs on its own thread and is joined, so the row is stored before the
        // activity is rebuilt.
        Thread store = new Thread(() -> FileExplorerApp.getDatabase().getLocalThemeInfoDao().insertItem(face));
        store.start();
        store.join();
        // The first activity is destroyed, so the next start() loads page 0 from storage, which
        // now holds the new item.
        first.pause().stop().destroy();

        MainActivity home = start().get();
        List<View> placed = HomeWidgetsTest.widgets(home, 0);
        assertEquals(1, placed.size());
        WatchFaceView view = HomeWidgetsTest.find(placed.get(0), WatchFaceView.class);
        assertNotNull(view);
        // A positive size shows that the view was laid out before it is drawn.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);

        Calendar now = Calendar.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, a 200×100 view gives cx 100, cy 50 and r 50.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f, r = Math.min(cx, cy);
        // The dial, its twelve o'clock mark, and the minute hand where the current minute puts it.
        assertEquals(0xFFFFFFFF, bitmap.getPixel((int) (cx + Math.sin(Math.PI / 12) * 0.97f * r), (int) (cy - Math.cos(Math.PI / 12) * 0.97f * r)));
        // Straight above the centre at 0.9 r, the twelve o'clock mark has to be black; the white
        // check above samples 15° (π/12) to the side at 0.97 r.
        assertEquals(0xFF000000, bitmap.getPixel((int) cx, (int) (cy - 0.9f * r)));
        // Six degrees per minute, with seconds as a fraction: at 15:30 that is 15.5 × 6 = 93°, so
        // the sample lies about 0.65 r right of the centre, just below it.
        double minute = Math.toRadians((now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f) * 6);
        int hand = bitmap.getPixel((int) (cx + Math.sin(minute) * 0.65f * r), (int) (cy - Math.cos(minute) * 0.65f * r));
        assertNotEquals(0xFFFFFFFF, hand);

        // A tap opens the clock app; in edit mode (App 01's menu "Edit home screen") the tap guard holds it.
        assertTrue(view.performClick());
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(home).getNextStartedActivity().getAction());
        HomeMenuTest.tapRow(HomeMenuTest.longPress(home, "App 01"), home.getString(R.string.edit_home_screen));
        HomeWidgetsTest.settle();
        // The face view is found again on page 0 after the switch to edit mode.
        WatchFaceView editing = HomeWidgetsTest.find(HomeWidgetsTest.widgets(home, 0).get(0), WatchFaceView.class);
        assertFalse(editing.performClick());
        // A null result shows that the refused tap started no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
