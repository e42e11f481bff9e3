package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ReorderSession;

/** The app drawer a swipe up opens over the home screen: the app list (ReorderSession), searched by name. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    @Before
    public void installApps() throws Exception {
        // 25 apps (App 01 .. App 25), in the package manager and in LauncherApps.
        new HomeAppListTest().installApps();
    }

    /** A touch event to the home screen (not recycled: under native graphics the gesture detector keeps it). */
    static void send(MainActivity home, long down, long at, int action, float x, float y) {
        home.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    /** Native graphics: LauncherApps reads a label through Paint (as in HomeAppListTest). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void swipeUpOpensTheDrawerThatFindsAppsByNameAndLaunchesThem() throws Exception {
        MainActivity home = HomeMenuTest.start();
        // The swipe starts on the page dots (no icon takes the touch) and goes up over the page.
        HomeDrawerMenuTest.swipeUp(home);
        assertTrue("touch " + home.drawerTouchEnabled + " overlays " + home.overlayMask + " edit " + home.editMode, home.drawerOpen);
        assertEquals(View.VISIBLE, home.appDrawer.getVisibility());
        assertSame(home.appDrawer, home.recyclerView.getParent());
        ReorderSession list = (ReorderSession) home.recyclerView.getAdapter();
        assertEquals(25, list.getItemCount());

        home.searchBox.setText("app 1");
        // App 10 .. App 19.
        assertEquals(10, list.getItemCount());
        for (AppDetail app : list.apps) {
            assertTrue(app.label.startsWith("App 1"));
        }
        home.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        home.recyclerView.layout(0, 0, 320, 2000);
        View row = HomeAppListTest.textView(home.recyclerView, "App 12");
        while (row != null && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        assertNotNull(row);
        row.performClick();
        // The icon's reveal runs first; the app opens 200 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(new ComponentName("org.example.app12", "org.example.app12.Main"), started.getComponent());

        home.searchBox.setText("");
        assertEquals(25, list.getItemCount());
        home.onBackPressed();
        assertFalse(home.drawerOpen);
    }
}
