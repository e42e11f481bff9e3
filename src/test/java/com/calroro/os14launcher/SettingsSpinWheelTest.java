/*
 * Opens the reward wheel from the launcher settings, using SettingsLauncherTest.open and its
 * settle helper, and presses the wheel's watch-ad button. The test expects the ad_not_ready toast,
 * a wheel that reports no ad ready, and no extra spin granted. isPremium is reset first because
 * the flag is static and other tests set it.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpinWheelDialog;

/** The reward wheel's watch-an-ad button (AdClickListener kind 1), opened from the launcher settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSpinWheelTest {

    @Before
    public void cleanStart() {
        FileExplorerApp.closeDatabase();
        MainActivity.isPremium = false;
    }

    /** The ad stand-in has no ad: the button says so and grants no extra spin. */
    @Test
    public void watchAdButtonFindsNoAd() throws Exception {
        LauncherSettingsActivity settings = SettingsLauncherTest.open();
        settings.findViewById(R.id.rl_spin_wheel_settings).performClick();
        SettingsLauncherTest.settle();
        // Once settle has let the row click's work finish, the wheel is the latest dialog. The
        // cast fails if some other dialog appeared after it.
        SpinWheelDialog wheel = (SpinWheelDialog) ShadowDialog.getLatestDialog();
        wheel.binding.watchAdButton.performClick();
        SettingsLauncherTest.settle();
        assertEquals(settings.getString(R.string.ad_not_ready), ShadowToast.getTextOfLatestToast());
        assertFalse(wheel.isAdReady());
        assertFalse(wheel.extraSpinGranted);
    }
}
