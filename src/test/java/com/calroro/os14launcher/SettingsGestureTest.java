package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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

import unnamed.LauncherListAdapter;

/** Gestures: settings -> gesture list -> the action picked for "Double tap" -> the home screen runs it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGestureTest {

    @Before
    public void premium() {
        FileExplorerApp.closeDatabase();
        MainActivity.isPremium = true;
    }

    @After
    public void unpaid() {
        MainActivity.isPremium = false;
    }

    static void clickRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    static RecyclerView functionsList(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof LauncherListAdapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = functionsList(((ViewGroup) root).getChildAt(i));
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
        clickRow(rows, 4);
        Intent choose = shadowOf(gestures).getNextStartedActivityForResult().intent;
        assertEquals("Double tap", choose.getStringExtra("gesture_name"));

        ChooseActionActivity chooser = Robolectric.buildActivity(ChooseActionActivity.class, choose).setup().get();
        SettingsLauncherTest.settle();
        RecyclerView functions = functionsList(chooser.getWindow().getDecorView());
        assertNotNull(functions);
        clickRow(functions, 0);
        SettingsLauncherTest.settle();
        assertTrue(chooser.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        HomeScreenTest.settle();
        assertEquals(View.GONE, home.appDrawer.getVisibility());
        // A double tap on an empty spot of the first page.
        HomeScreenView page = home.homePages.pages.get(0);
        float x = page.getWidth() / 2f, y = page.getHeight() - 4f;
        long t = SystemClock.uptimeMillis();
        for (int tap = 0; tap < 2; tap++) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + tap * 120, MotionEvent.ACTION_DOWN, x, y, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + tap * 120 + 40, MotionEvent.ACTION_UP, x, y, 0));
        }
        HomeScreenTest.settle();
        assertEquals(View.VISIBLE, home.appDrawer.getVisibility());
    }
}
