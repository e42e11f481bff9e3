/*
 * A Robolectric test that sets the hidden apps' PIN from the launcher settings screen. It turns
 * premium on, opens the PIN row's dialog, types the same PIN into both fields and confirms. It
 * then checks that the PIN is stored and that the row's text now offers a change. Each test closes
 * the database and installs three apps first, and because the premium flag is static, unpaid
 * clears it after each test.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LauncherPrefs;

/** The hidden apps' PIN, set from the launcher settings that the home menu opens. */
@RunWith(RobolectricTestRunner.class)
public class HomePinTest {

    @Before
    public void reset() {
        FileExplorerApp.closeDatabase();
        StartRunner.installApps(3);
    }

    @After
    public void unpaid() {
        MainActivity.isPremium = false;
    }

    @Test
    public void hiddenAppsPinIsSetAndTheRowOffersAChange() throws Exception {
        LauncherSettingsActivity settings = SettingsLauncherTest.open();
        // Setting the PIN is a premium feature (the home's start reads the purchase: unpaid).
        MainActivity.isPremium = true;
        // The flag is set after the settings screen opens and before the tap, so the click handler
        // reads it as paid.
        settings.findViewById(R.id.rl_pin_hide_app).performClick();
        SettingsLauncherTest.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pin_new_input)).setText("2468");
        ((EditText) dialog.findViewById(R.id.pin_confirm_input)).setText("2468");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsLauncherTest.settle();
        // The same PIN in both fields is confirmed, and it is read back through LauncherPrefs from
        // the stored preferences.
        assertEquals("2468", LauncherPrefs.getHideAppPin(settings));
        assertEquals(settings.getString(R.string.change_pin), settings.binding.tvPinHideApp.getText().toString());
    }
}
