package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.gesture.GestureSettings;
import com.system.launcher.ios14.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The home screen settings, from the app drawer's menu: the gestures row opens the gesture settings, behind the gestures pro check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsHomeRowsTest {

    @Before
    public void cleanStart() {
        FileExplorerApp.closeDatabase();
        HomeScreenSettingsActivity.pendingChanges.clear();
    }

    @After
    public void unpaid() {
        MainActivity.isPremium = false;
    }

    /** From the start: the app drawer's menu, its home screen settings row (MainActionClickListener 7, ShortcutClickListener 1). */
    static HomeScreenSettingsActivity openFromTheDrawer() throws Exception {
        StartRunner.installApps(25);
        MainActivity home = HomeMenuTest.start();
        HomeDrawerMenuTest.openMenu(home).get(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeScreenSettingsActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(HomeScreenSettingsActivity.class, open).setup().get();
    }

    @Test
    public void gesturesRowOpensGestureSettingsOnceUnlocked() throws Exception {
        HomeScreenSettingsActivity settings = openFromTheDrawer();

        // Unpaid: the unlock offer comes instead of the screen.
        settings.findViewById(R.id.hs_gestures_row).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());

        MainActivity.isPremium = true;
        settings.findViewById(R.id.hs_gestures_row).performClick();
        assertEquals(GestureSettings.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The row the code gives no action stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.hs_icon_style_row).getVisibility());
    }
}
