/*
 * Opens a time picker set to the stored minute of the day. The picked time is saved as minutes
 * since midnight, and then the shown times and the reminder schedule are updated.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

/** Picks the start (0) or end (1) of the eye rest reminder window, in minutes of the day. */
public final class EyeTimeClickListener implements View.OnClickListener {

    public final byte kind;
    public final ToolPanelView2 eyeRest;
    public final Context context;

    public EyeTimeClickListener(ToolPanelView2 eyeRest, Context context, byte kind) {
        this.kind = kind;
        this.eyeRest = eyeRest;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        String key = kind == 0 ? "from" : "to";
        // Defaults are 540 (9:00) for the start and 1080 (18:00) for the end. The picker gets 1080
        // / 60 = 18 hours and 1080 % 60 = 0 minutes.
        int minutes = eyeRest.prefs.getInt(key, kind == 0 ? 9 * 60 : 18 * 60);
        new TimePickerDialog(context, (picker, hour, minute) -> {
            // 7:45 is stored as 7 * 60 + 45 = 465.
            eyeRest.prefs.edit().putInt(key, hour * 60 + minute).apply();
            eyeRest.refreshTimes();
            eyeRest.scheduleReminder();
        }, minutes / 60, minutes % 60, DateFormat.is24HourFormat(context)).show();
    }
}
