package unnamed;

import java.time.LocalDate;

/** A listener given the date chosen in a date picker. */
public interface DatePickedListener {
    void onDatePicked(LocalDate date);
}
