/*
 * Covers WeatherSettings, reached either from the weather widget's menu on the home screen or
 * built directly. withText searches a view tree depth-first for the first TextView whose text
 * equals a string, and returns null if none does. Both tests use it to find rows in the sheet
 * dialog that tileShadersOrSettingsButton opens. The first test checks that the unit moves from C
 * to F and that the activity sets RESULT_OK. The second checks that the use-location row asks for
 * a permission with request code 53.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.WeatherSettings;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LauncherPrefs;

/** The weather sheet's settings: the temperature unit picked is stored and handed back; the place comes from the device location. */
@RunWith(RobolectricTestRunner.class)
public class SettingsWeatherTest {

    static TextView withText(View root, String text) {
        // contentEquals compares against any CharSequence, so styled view text still matches a
        // plain String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void weatherWidgetMenuOpensTheSettingsWhereFahrenheitIsStored() throws Exception {
        FileExplorerApp.closeDatabase();
        MainActivity home = HomeMenuTest.start();
        HomeMenuTest.tapRow(SettingsClockTest.widgetMenu(home, 100024),
                home.getString(R.string.menu_edit_widget, home.getString(R.string.weather)));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeatherSettings.class.getName(), open.getComponent().getClassName());
        WeatherSettings weather = Robolectric.buildActivity(WeatherSettings.class, open).setup().get();
        // C is the stored unit before any choice is made, which gives the later F a baseline to
        // differ from.
        assertEquals("C", LauncherPrefs.getWeatherUnit(weather));
        ((View) weather.settingsView.tileShadersOrSettingsButton).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(sheet, weather.getString(com.system.launcher.ios14.R.string.weather_use_location)));
        withText(sheet, weather.getString(com.system.launcher.ios14.R.string.weather_fahrenheit)).performClick();
        assertEquals("F", LauncherPrefs.getWeatherUnit(weather));
        // The result is set as soon as the unit is picked, while the activity is still open.
        assertEquals(Activity.RESULT_OK, shadowOf(weather).getResultCode());
    }

    @Test
    public void placeFromTheDeviceLocationFirstAsksForTheLocationPermission() {
        WeatherSettings weather = Robolectric.buildActivity(WeatherSettings.class).setup().get();
        ((View) weather.settingsView.tileShadersOrSettingsButton).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        withText(sheet, weather.getString(com.system.launcher.ios14.R.string.weather_use_location)).performClick();
        // The test stops at the permission request itself: no grant is given, so no location is
        // read.
        assertEquals(53, shadowOf(weather).getLastRequestedPermission().requestCode);
    }
}
