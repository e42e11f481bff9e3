package unnamed;

import java.util.function.IntConsumer;

/** Kind 0: the move reminder's interval choice; saved as "every" (minutes) and rescheduled. */
public final class IntervalListener implements IntConsumer {
    public final NoteEditorTool tool;
    public final byte kind;

    public IntervalListener(NoteEditorTool tool, byte kind) {
        this.tool = tool;
        this.kind = kind;
    }

    @Override
    public void accept(int index) {
        tool.prefs.edit().putInt("every", NoteEditorTool.REPEAT_INTERVALS[index]).apply();
        tool.scheduleReminders();
        tool.updateStatus();
    }
}
