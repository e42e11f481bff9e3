/*
 * Opens a time picker preset from the stored minutes for wake or sleep, saves the picked time in
 * the same unit, then refreshes the water view and its reminders.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

/** Picks the wake (0) or sleep (1) time of the water reminders, as minutes of the day. */
public final class WakeSleepClickListener implements View.OnClickListener {

    public final byte kind;
    public final ToolModuleView water;
    public final Context context;

    public WakeSleepClickListener(ToolModuleView water, Context context, byte kind) {
        this.kind = kind;
        this.water = water;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        String key = kind == 0 ? "wake" : "sleep";
        // With nothing saved, 480 gives 8:00 for wake and 1320 gives 22:00 for sleep.
        int minutes = water.prefs.getInt(key, kind == 0 ? 480 : 1320);
        new TimePickerDialog(context, (picker, hour, minute) -> {
            // 23:15 is stored as 23 * 60 + 15 = 1395.
            water.prefs.edit().putInt(key, hour * 60 + minute).apply();
            // Both refreshes run after the write, so they read the new time.
            water.refreshWater(false);
            water.updateReminders();
        }, minutes / 60, minutes % 60, DateFormat.is24HourFormat(context)).show();
    }
}
