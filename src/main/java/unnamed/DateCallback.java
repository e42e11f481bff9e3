package unnamed;

import java.time.LocalDate;

/** Told the date picked in a date picker. */
public interface DateCallback {
    void onDateSelected(LocalDate date);
}
