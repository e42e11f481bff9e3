package unnamed;

import android.content.Context;

/** Settings of the analog clock widget. */
public final class AnalogClockPrefs {
    private AnalogClockPrefs() {
    }

    /** The clock's look (SafeAnalogClock: 0 with a second hand, 1 without), setting "analog_clock_look". */
    public static int getLook(Context context) {
        return PreferencesProvider.getPreferences(context.getApplicationContext()).getInt("analog_clock_look", desktop.widgets.SafeAnalogClock.MODE);
    }

    public static void setLook(Context context, int look) {
        PreferencesProvider.getPreferences(context.getApplicationContext()).edit().putInt("analog_clock_look", look).apply();
    }
}
