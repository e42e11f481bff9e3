/*
 * Covers choosing a new dock app through the app picker's name search. The @Before step installs
 * 25 test apps and registers each one with LauncherApps, since the picker lists apps from there.
 * The test long-presses the first dock icon and picks "Change app". It then runs the
 * AppsListActivity it started, filters by name, clicks a row and passes the picker's result back
 * to the home screen. textView finds that row by its exact label; send is a touch helper for other
 * tests in the package.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.system.launcher.ios14.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DockItem;
import unnamed.DownloadDir;

/** The app picker (AppsListActivity) that finds apps by name (the drawer a swipe up opens: HomeDrawerTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeAppListTest {

    @Before
    public void installApps() throws Exception {
        FileExplorerApp.closeDatabase();
        // closeDatabase runs before installApps(25) adds the test apps.
        StartRunner.installApps(25);
        // The app list reads the apps from LauncherApps: the same 25 are given to it .
        android.content.Context context = RuntimeEnvironment.getApplication();
        android.os.UserHandle user = android.os.Process.myUserHandle();
        android.content.pm.LauncherApps launcherApps = context.getSystemService(android.content.pm.LauncherApps.class);
        for (int i = 1; i <= 25; i++) {
            // Two-digit package names: i = 7 gives "org.example.app07", i = 12
            // "org.example.app12".
            String pkg = String.format("org.example.app%02d", i);
            android.content.pm.ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(pkg, pkg + ".Main"), 0);
            android.content.pm.LauncherActivityInfoInternal internal = new android.content.pm.LauncherActivityInfoInternal(
                    info, new android.content.pm.IncrementalStatesInfo(false, 1f, 0L), user);
            // The LauncherActivityInfo constructor taking a Context and the internal info is
            // called by reflection, and each result is added for the current user.
            android.content.pm.LauncherActivityInfo app = org.robolectric.util.ReflectionHelpers.callConstructor(android.content.pm.LauncherActivityInfo.class,
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Context.class, context),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.pm.LauncherActivityInfoInternal.class, internal));
            shadowOf(launcherApps).addActivity(user, app);
        }
    }

    /**
     * Builds one touch event, sends it to the whole activity and recycles it; down is the
     * gesture's start time and at is this event's time.
     */
    static void send(Activity home, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        home.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; null when no view
     * in the tree matches.
     */
    static View textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Native graphics: LauncherApps reads a label through Paint (blank glyphs are trimmed off). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void dockChangeAppPicksAnAppFoundByNameInTheAppList() throws Exception {
        MainActivity home = HomeMenuTest.start();
        // A long press on the first dock icon opens its menu; "Change app" opens the app list for that slot.
        View slot = home.homeDock.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0);
        // Only ACTION_DOWN is sent; 800 ms of looper time with no ACTION_UP lets the long press
        // fire and open the menu.
        slot.dispatchTouchEvent(press);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        PopupWindow menu = (PopupWindow) DownloadDir.popupRef.get();
        assertNotNull(menu);
        HomeMenuTest.tapRow(menu.getContentView(), home.getString(R.string.change_app));
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AppsListActivity.class.getName(), pick.getComponent().getClassName());

        // The picker is built from the exact intent the home screen sent, so it knows which dock
        // slot it fills.
        AppsListActivity list = Robolectric.buildActivity(AppsListActivity.class, pick).setup().get();
        HomeScreenTest.settle();
        list.searchField.setText("app 1");
        HomeScreenTest.settle();
        // App 10 .. App 19.
        assertEquals(10, list.filteredApps.size());
        for (Object app : list.filteredApps) {
            assertTrue(((AppDetail) app).label.startsWith("App 1"));
        }
        RecyclerView rows = list.findViewById(R.id.app_picker_list);
        // The list is measured and laid out by hand at 320 by 2000 px so that RecyclerView creates
        // row views to search.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 2000);
        View row = textView(rows, "App 12");
        // The label's TextView is not itself clickable; the loop climbs its parents to the row
        // that holds the click listener.
        while (row != null && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        assertNotNull(row);
        row.performClick();
        assertTrue(list.isFinishing());

        // Passes the picker's result intent back to the home screen, which puts the chosen app in
        // the first dock slot.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        DockItem first = home.homeDock.getItems().get(0);
        assertEquals("org.example.app12", first.pkg);
    }
}
