/*
 * Handles the weather settings toolbar's taps. Back goes through the activity's back dispatcher.
 * Settings builds a padded vertical list of three option rows inside a dialog. Each row first
 * dismisses the dialog and then either starts a new location lookup or saves the chosen unit.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.calroro.os14launcher.activity.WeatherSettings;
import com.system.launcher.ios14.R;

/**
 * The weather sheet's toolbar. Action 0 (back) closes the sheet as the back key does; action 1
 * (settings) offers locating the device again and the temperature unit.
 */
public final class WeatherSettingsClickListener implements View.OnClickListener {

    public final WeatherSettings activity;
    public final byte action;

    public WeatherSettingsClickListener(WeatherSettings activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            activity.getBackDispatcher().onBackPressed();
            return;
        }
        // The 16dp side and bottom padding is converted to pixels; at density 3 it is 48 px.
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout options = new LinearLayout(activity);
        options.setOrientation(LinearLayout.VERTICAL);
        options.setPadding(pad, 0, pad, pad);
        // A one-element array lets the row lambdas reach the dialog, which is only assigned after
        // the rows exist. It is set before the dialog is shown, so it is set before any row can be
        // tapped.
        final AppDialog[] shown = new AppDialog[1];
        // Only a stored "C" marks Celsius. Any other value, including none, marks the Fahrenheit
        // row.
        boolean celsius = "C".equals(LauncherPrefs.getWeatherUnit(activity));
        options.addView(activity.createOptionRow(activity.getString(R.string.weather_use_location), false, () -> {
            shown[0].dismiss();
            new WeatherConfig(activity, (byte) 1).run();
        }));
        options.addView(activity.createOptionRow(activity.getString(R.string.weather_celsius), celsius, () -> {
            shown[0].dismiss();
            activity.saveTemperatureUnit(true);
        }));
        options.addView(activity.createOptionRow(activity.getString(R.string.weather_fahrenheit), !celsius, () -> {
            shown[0].dismiss();
            activity.saveTemperatureUnit(false);
        }));
        shown[0] = new DialogBuilder(activity)
                .setTitle(R.string.weather_settings_title)
                .setView(options)
                .show();
    }
}
