package unnamed;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

/**
 * The move reminder's time rows: kind 0 sets the first reminder of the day ("from"), 1 the last
 * ("until"), both in minutes after midnight; the reminders are then rescheduled.
 */
public final class TimeClickListener implements View.OnClickListener {
    public final NoteEditorTool tool;
    public final Context context;
    public final byte kind;

    public TimeClickListener(NoteEditorTool tool, Context context, byte kind) {
        this.tool = tool;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        String key = kind == 0 ? "from" : "until";
        int minutes = tool.prefs.getInt(key, kind == 0 ? 9 * 60 : 17 * 60);
        new TimePickerDialog(context, (picker, hour, minute) -> {
            tool.prefs.edit().putInt(key, hour * 60 + minute).apply();
            tool.scheduleReminders();
            tool.updateStatus();
        }, minutes / 60, minutes % 60, DateFormat.is24HourFormat(context)).show();
    }
}
