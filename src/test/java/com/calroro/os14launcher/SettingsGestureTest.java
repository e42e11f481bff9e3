/*
 * Exercises gesture settings end to end: a row of the gesture list opens ChooseActionActivity for
 * result, the row picked there is stored, and a double tap on a home built afterwards runs it.
 * clickRow, list and functionsList are shared with SettingsGesturePremiumTest, and doubleTap
 * injects the two taps. The first test picks the first function and sees the app drawer appear.
 * The second picks an installed app, locks it with a PIN, and checks that the gesture launches the
 * app only after the right PIN is entered.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.gesture.ChooseActionActivity;
import com.calroro.os14launcher.activity.gesture.GestureSettings;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.AppDetail;
import com.system.launcher.ios14.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.ItemAdapter;
import unnamed.LauncherListAdapter;

/** Gestures: settings -> gesture list -> the action picked for "Double tap" -> the home screen runs it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGestureTest {

    @Before
    public void premium() {
        FileExplorerApp.closeDatabase();
        // Set before each test; the tests set it again after opening settings, as the note in the
        // first test explains.
        MainActivity.isPremium = true;
    }

    /**
     * The flag is static, so it is cleared after each test.
     */
    @After
    public void unpaid() {
        MainActivity.isPremium = false;
    }

    /**
     * Creates and binds a new holder for the position instead of using a laid-out child, then
     * clicks its item view, so any position can be clicked whether or not it is on screen; the
     * holder is never attached to the list.
     */
    static void clickRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /**
     * The chooser's function list is found by its adapter type, searched from whatever root is
     * passed.
     */
    static RecyclerView functionsList(View root) {
        return list(root, LauncherListAdapter.class);
    }

    /** The first list under root whose adapter is of the given type. */
    static RecyclerView list(View root, Class<?> adapter) {
        // Depth first, in child order, a view checked before its children; a RecyclerView with no
        // adapter never matches because isInstance(null) is false, and null comes back when
        // nothing matches.
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void actionPickedForDoubleTapRunsOnTheHomeScreen() throws Exception {
        LauncherSettingsActivity settings = SettingsLauncherTest.open();
        // The home's start reads the purchase (unpaid); the test buys afterwards.
        MainActivity.isPremium = true;
        settings.findViewById(R.id.ll_gesture_settings).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(GestureSettings.class.getName(), open.getComponent().getClassName());

        GestureSettings gestures = Robolectric.buildActivity(GestureSettings.class, open).setup().get();
        SettingsLauncherTest.settle();
        RecyclerView rows = gestures.findViewById(R.id.rv_gestures);
        // Position 4 is the double-tap row, as the gesture_name extra below confirms.
        clickRow(rows, 4);
        Intent choose = shadowOf(gestures).getNextStartedActivityForResult().intent;
        assertEquals("Double tap", choose.getStringExtra("gesture_name"));

        ChooseActionActivity chooser = Robolectric.buildActivity(ChooseActionActivity.class, choose).setup().get();
        SettingsLauncherTest.settle();
        // Searched from the decor view; assertNotNull turns a missing list into a clear failure
        // instead of a NullPointerException inside clickRow.
        RecyclerView functions = functionsList(chooser.getWindow().getDecorView());
        assertNotNull(functions);
        // Position 0 of the function list is the action that shows the app drawer, as the home
        // assertions below check.
        clickRow(functions, 0);
        SettingsLauncherTest.settle();
        assertTrue(chooser.isFinishing());

        // A home built only after the choice, so it reads the stored gesture; the drawer is first
        // checked to be GONE, so VISIBLE afterwards can come only from the tap.
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        HomeScreenTest.settle();
        assertEquals(View.GONE, home.appDrawer.getVisibility());
        doubleTap(home);
        assertEquals(View.VISIBLE, home.appDrawer.getVisibility());
    }

    /** A double tap on an empty spot of the first page. */
    static void doubleTap(MainActivity home) throws InterruptedException {
        HomeScreenView page = home.homePages.pages.get(0);
        float x = page.getWidth() / 2f, y = page.getHeight() - 4f;
        // All four events share this downTime; the second down comes 120 ms after the first, and
        // each up comes 40 ms after its down.
        long t = SystemClock.uptimeMillis();
        for (int tap = 0; tap < 2; tap++) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + tap * 120, MotionEvent.ACTION_DOWN, x, y, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + tap * 120 + 40, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Settled so whatever the gesture triggers has run before the caller checks it.
        HomeScreenTest.settle();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void appPickedForAGestureAsksForThePinOnceItIsLocked() throws Exception {
        // The 25 apps, also in LauncherApps, where the chooser's apps tab reads them.
        new HomeAppListTest().installApps();
        // The hide-app PIN is stored before anything starts; lockApp below is given the same 2468.
        unnamed.PreferencesProvider.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("hideAppPin", "2468").commit();
        LauncherSettingsActivity settings = SettingsLauncherTest.open();
        MainActivity.isPremium = true;
        settings.findViewById(R.id.ll_gesture_settings).performClick();
        GestureSettings gestures = Robolectric.buildActivity(GestureSettings.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        SettingsLauncherTest.settle();
        clickRow(gestures.findViewById(R.id.rv_gestures), 4);
        ChooseActionActivity chooser = Robolectric.buildActivity(ChooseActionActivity.class,
                shadowOf(gestures).getNextStartedActivityForResult().intent).setup().get();
        SettingsLauncherTest.settle();
        // The apps tab: App 06's row.
        SettingsLauncherTest.find(chooser.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
        // Settled so the apps tab's list exists before it is searched by adapter type.
        SettingsLauncherTest.settle();
        RecyclerView apps = list(chooser.getWindow().getDecorView(), ItemAdapter.class);
        // The rows are read through a raw List and cast to AppDetail one by one; every row
        // labelled App 06 is clicked, so a duplicated label would be clicked twice.
        List<?> rows = (List<?>) ((ItemAdapter) apps.getAdapter()).items;
        for (int i = 0; i < rows.size(); i++) {
            if ("App 06".equals(((AppDetail) rows.get(i)).label)) clickRow(apps, i);
        }
        SettingsLauncherTest.settle();
        assertTrue(chooser.isFinishing());

        // Locked by its menu row afterwards, the app asks for the PIN when the gesture is made.
        MainActivity home = HomeMenuTest.start();
        HomeMenuTest.lockApp(home, "App 06", "2468");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Starts made while opening the home and locking the app are cleared, so the null checks
        // below see only what the gesture starts.
        app.clearNextStartedActivities();
        doubleTap(home);
        // Gesturing on the locked app starts nothing; the PIN prompt answered by enterPin is shown
        // instead.
        assertNull(app.getNextStartedActivity());
        HomeMenuTest.enterPin("1111");
        // A wrong PIN shows the wrong-PIN toast and still starts nothing.
        assertEquals(home.getString(R.string.home_wrong_pin), ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());
        // Gesturing again with the right PIN launches the app under its installed package name.
        doubleTap(home);
        HomeMenuTest.enterPin("2468");
        assertEquals("org.example.app06", app.getNextStartedActivity().getComponent().getPackageName());
    }
}
