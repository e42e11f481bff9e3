package unnamed;

import android.view.View;

import java.time.LocalDate;

/**
 * The countdown editor's buttons: 0 cancels, 1 saves the draft as the edited event (or a new one,
 * "edit" 0), sets its reminder and goes back to the list. An empty name keeps the editor open.
 */
public final class ActionHandler implements View.OnClickListener {
    public final CountdownSheet sheet;
    public final byte kind;

    public ActionHandler(CountdownSheet sheet, byte kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        CountdownSheet s = this.sheet;
        if (kind == 0) {
            s.closeEditor();
            return;
        }
        String name = s.prefs.getString("d_name", "").trim();
        if (name.isEmpty()) {
            return;
        }
        long editId = s.prefs.getLong("edit", 0);
        CalendarEvent event = null;
        for (CalendarEvent e : s.events) {
            if (editId != 0 && e.id == editId) {
                event = e;
            }
        }
        if (event == null) {
            event = new CalendarEvent();
            event.id = System.currentTimeMillis();
            s.events.add(event);
        }
        event.name = name;
        event.date = LocalDate.ofEpochDay(s.prefs.getLong("d_date", LocalDate.now().toEpochDay()));
        event.colour = s.prefs.getInt("d_colour", ColorPalette2.COLOURS[1]);
        event.yearly = s.prefs.getBoolean("d_yearly", false);
        event.notify = s.prefs.getBoolean("d_notify", false);
        s.saveEvents();
        CountdownSheet.scheduleReminder(s.getContext(), event);
        s.closeEditor();
    }
}
