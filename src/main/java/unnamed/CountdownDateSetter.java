package unnamed;

import java.time.LocalDate;

/** The countdown editor's date picker result: saved in the draft (d_date), then the editor is rebuilt from the draft. */
public final class CountdownDateSetter implements DatePickedListener {
    public final CountdownSheet sheet;

    public CountdownDateSetter(CountdownSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onDatePicked(LocalDate date) {
        sheet.prefs.edit().putLong("d_date", date.toEpochDay()).apply();
        sheet.showEditor();
    }
}
