package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import java.time.LocalDate;

/**
 * The date calculator's date buttons: kind 0 sets the end date to today, 1 picks the start date,
 * 2 the end date. The date is kept in holder[0], saved (date_from, date_to) and the results rerun.
 */
public final class DateClickListener implements View.OnClickListener {
    public final CalculatorsView view;
    public final LocalDate[] holder;
    public final byte kind;

    public DateClickListener(CalculatorsView view, LocalDate[] holder, byte kind) {
        this.view = view;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            set(LocalDate.now());
        } else {
            view.showDatePicker(holder[0], this::set);
        }
    }

    private void set(LocalDate date) {
        holder[0] = date;
        ((SharedPreferences) view.store).edit().putString(kind == 1 ? "date_from" : "date_to", date.toString()).apply();
        ((Runnable) view.secondaryView).run();
    }
}
