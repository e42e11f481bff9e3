package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * Starts a countdown (4) of the picked hours, minutes and seconds as a timer of the Timers tool:
 * its alarm (TimersAlarm) posts the notification when the time is up, even with the app closed.
 */
public final class CreateClickListener implements View.OnClickListener {

    public final byte kind;
    public final ToolPanel panel;
    public final NumberPicker hours;
    public final NumberPicker minutes;
    public final NumberPicker seconds;

    public CreateClickListener(ToolPanel panel, NumberPicker hours, NumberPicker minutes, NumberPicker seconds, byte kind) {
        this.kind = kind;
        this.panel = panel;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /** Kind 1 (GoldenHourPanel: view, context, shown date, today) and kind 2 (NoteEditorTool: editor, note, button, context). */
    public Object owner;
    public Object first;
    public Object second;
    public Object third;

    public CreateClickListener(Object owner, Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.panel = null;
        this.hours = null;
        this.minutes = null;
        this.seconds = null;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            // The golden-hour date chip: a date picker at the shown date; the pick is saved no earlier than today.
            ParcelWriter.pickDate((Context) first, (java.time.LocalDate) second,
                    new ActionDispatcher(owner, third, (byte) 1)::onDateSelected);
            return;
        }
        if (kind == 2) {
            // The note editor's pin button: pins or unpins the note, saves and shows the editor again.
            NoteItem note = (NoteItem) first;
            note.pinned = !note.pinned;
            ((NoteEditorTool) owner).saveNotes();
            ((NoteEditorTool) owner).showEditor();
            return;
        }
        long length = ((hours.getValue() * 60L + minutes.getValue()) * 60L + seconds.getValue()) * 1000L;
        if (length <= 0) return;
        ToolActivity activity = (ToolActivity) panel.getContext();
        activity.runWithNotificationPermission(() -> {
            Context context = activity.getApplicationContext();
            TimerList list = TimerList.load(context);
            int sequence = 1;
            for (TimerState timer : list.timers) sequence = Math.max(sequence, timer.sequence + 1);
            TimerState timer = new TimerState();
            timer.label = context.getString(R.string.tl_timers_default_name, list.timers.size() + 1);
            timer.baseTime = length;
            timer.sequence = sequence;
            timer.schedule(System.currentTimeMillis());
            list.timers.add(timer);
            list.persist(context);
            Toast.makeText(activity, activity.getString(R.string.tl_timer_started, ToolPanel.formatTime(length)), Toast.LENGTH_SHORT).show();
        });
    }
}
