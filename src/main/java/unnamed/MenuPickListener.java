package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.calroro.os14launcher.tools.AppReminders;
import com.system.launcher.ios14.R;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;

/**
 * The to-do item menu (kind 4). The entries depend on the item, so the choice is matched by label:
 * edit, set or change the due time (date then time; a reminder is set for it), remove it, delete.
 */
public final class MenuPickListener implements DialogInterface.OnClickListener {
    public final ToolPageView page;
    public final ArrayList<String> actions;
    public final Context context;
    public final TodoItem item;
    public final byte kind;

    public MenuPickListener(ToolPageView page, ArrayList<String> actions, Context context, TodoItem item, byte kind) {
        this.page = page;
        this.actions = actions;
        this.context = context;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes actions, so actions must list the labels in the same order the dialog
        // shows them.
        String picked = actions.get(which);
        if (picked.equals(context.getString(R.string.ap_notes_edit))) {
            page.editItemText(item, item.text);
        } else if (picked.equals(context.getString(R.string.ap_todo_remove_due))) {
            item.due = 0L;
            // A due of 0 means no due time, so its pending reminder is cancelled too.
            AppReminders.cancelReminder(context, "todo:" + item.id);
            save();
        } else if (picked.equals(context.getString(R.string.ap_notes_delete))) {
            // The reminder is cancelled before the item leaves the current list, so no reminder
            // stays behind for a deleted item.
            AppReminders.cancelReminder(context, "todo:" + item.id);
            ((TodoList) page.current).items.remove(item);
            save();
        } else {
            // Pickers start at the current due time in the device's zone, or today at 9:00 when
            // there is none.
            LocalDateTime start = item.due > 0L
                    ? LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(item.due), ZoneId.systemDefault())
                    : LocalDate.now().atTime(9, 0);
            // DatePickerDialog counts months from 0 and java.time from 1, hence getMonthValue() -
            // 1 here and month + 1 below: January is 0 in the picker and 1 in LocalDate.
            new DatePickerDialog(context, (view, year, month, day) ->
                    new TimePickerDialog(context, (picker, hour, minute) -> {
                        long due = LocalDate.of(year, month + 1, day).atTime(LocalTime.of(hour, minute))
                                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                        item.due = due;
                        // A due time in the past is still stored, but its reminder is cancelled
                        // and a toast tells the user; a future time gets a reminder only while the
                        // item is not done.
                        if (due > System.currentTimeMillis()) {
                            if (!item.done) page.scheduleReminder(item);
                        } else {
                            AppReminders.cancelReminder(context, "todo:" + item.id);
                            Toast.makeText(context, R.string.ap_todo_due_past, Toast.LENGTH_SHORT).show();
                        }
                        save();
                    }, start.getHour(), start.getMinute(), DateFormat.is24HourFormat(context)).show(),
                    start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth()).show();
        }
    }

    /**
     * Persists the lists first, then redraws the tabs and the list contents from them.
     */
    private void save() {
        page.saveTodoLists();
        page.rebuildListTabs();
        page.refreshTodoLists();
    }
}
