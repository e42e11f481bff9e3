package com.calroro.os14launcher;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.calroro.os14launcher.activity.AddItemActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pin-widget confirmation screen that the system opens for a widget an app asks to pin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsAddItemTest {

    @Test
    public void withoutPinRequestTheScreenClosesAtOnce() {
        AddItemActivity activity = Robolectric.buildActivity(AddItemActivity.class,
                new Intent("android.content.pm.action.CONFIRM_PIN_APPWIDGET")).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void placeAutomaticallyHandsThePendingWidgetToTheHomeScreen() {
        MainActivity.hasPendingWidget = false;
        AddItemActivity activity = Robolectric.buildActivity(AddItemActivity.class).setup().get();
        activity.findViewById(R.id.btn_add_item_place).performClick();
        assertTrue(MainActivity.hasPendingWidget);
        assertNull(MainActivity.pendingWidget);
        assertTrue(activity.isFinishing());
    }
}
