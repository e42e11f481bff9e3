/*
 * Walks from launcher settings through the gesture list and the action chooser, picks a function
 * for the double-tap gesture, then double taps an empty spot on a new home and checks that
 * LauncherSettingsActivity starts. Each screen is built from the intent the previous one recorded,
 * and the settle calls let layout and posted work run before rows are clicked or results read. The
 * premium flag is switched on once settings are open and cleared after the test.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.gesture.ChooseActionActivity;
import com.calroro.os14launcher.activity.gesture.GestureSettings;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bought, a premium function ("Open launcher settings") picked for the double tap is stored and runs on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGesturePremiumTest {

    @Before
    public void cleanStart() {
        FileExplorerApp.closeDatabase();
    }

    @After
    public void unpaid() {
        MainActivity.isPremium = false;
    }

    @Test
    public void premiumFunctionPickedForDoubleTapOpensLauncherSettings() throws Exception {
        LauncherSettingsActivity settings = SettingsLauncherTest.open();
        // Switched on before the gesture screens open, so the chooser offers the function as
        // bought.
        MainActivity.isPremium = true;
        settings.findViewById(R.id.ll_gesture_settings).performClick();
        GestureSettings gestures = Robolectric.buildActivity(GestureSettings.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        SettingsLauncherTest.settle();
        // Row 4 of the gesture list is the double-tap gesture, as SettingsGestureTest confirms
        // through the gesture_name extra.
        SettingsGestureTest.clickRow(gestures.findViewById(R.id.rv_gestures), 4);
        Intent choose = shadowOf(gestures).getNextStartedActivityForResult().intent;
        ChooseActionActivity chooser = Robolectric.buildActivity(ChooseActionActivity.class, choose).setup().get();
        SettingsLauncherTest.settle();
        RecyclerView functions = SettingsGestureTest.functionsList(chooser.getWindow().getDecorView());
        // Row 8 of the function list is the function checked at the end, the one that opens
        // launcher settings.
        SettingsGestureTest.clickRow(functions, 8);
        SettingsLauncherTest.settle();
        // The chooser finishing shows the pick was taken; the home built next reads it.
        assertTrue(chooser.isFinishing());

        MainActivity home = HomeMenuTest.start();
        HomeScreenView page = home.homePages.pages.get(0);
        // The page's horizontal centre, four pixels above its bottom edge.
        float x = page.getWidth() / 2f, y = page.getHeight() - 4f;
        long t = SystemClock.uptimeMillis();
        // The same two down/up pairs as SettingsGestureTest.doubleTap: all share one downTime, the
        // second down comes 120 ms after the first, and each up comes 40 ms after its down.
        for (int tap = 0; tap < 2; tap++) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + tap * 120, MotionEvent.ACTION_DOWN, x, y, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + tap * 120 + 40, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Settled so the gesture's action has run before the started activity is read.
        HomeScreenTest.settle();
        assertEquals(LauncherSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
