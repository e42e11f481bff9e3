/*
 * Fills a date-calculator screen from a start date and an end date, each read from element 0 of a
 * shared one-element array. It shows both dates and weekdays, the difference as years, months and
 * days, and the signed total days split into weeks and days. It also shows the start date moved by
 * the number typed into the input field. Only the constructor wires views and values, so run must
 * be posted again each time a date or the input changes.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.text.NumberFormat;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/** Computes date diff (years / months / days, total days, weekdays, +N days). */
public final class DateDifferenceTask implements Runnable {

    public final TextView startDateView;
    public final DateTimeFormatter dateFormatter;
    /**
     * One-element holders read at element 0 on every run, so whoever shares these arrays can swap
     * the date without building a new task.
     */
    public final LocalDate[] startDates;
    public final TextView endDateView;
    public final LocalDate[] endDates;
    public final Context context;
    public final TextView diffTextView;
    public final TextView totalDaysView;
    public final TextView weeksDaysView;
    public final TextView startWeekdayView;
    public final TextView endWeekdayView;
    public final EditText inputEdit;
    public final TextView resultView;

    public DateDifferenceTask(TextView startDateView, DateTimeFormatter dateFormatter, LocalDate[] startDates,
            TextView endDateView, LocalDate[] endDates, Context context,
            TextView diffTextView, TextView totalDaysView, TextView weeksDaysView,
            TextView startWeekdayView, TextView endWeekdayView, EditText inputEdit,
            TextView resultView) {
        this.startDateView = startDateView;
        this.dateFormatter = dateFormatter;
        this.startDates = startDates;
        this.endDateView = endDateView;
        this.endDates = endDates;
        this.context = context;
        this.diffTextView = diffTextView;
        this.totalDaysView = totalDaysView;
        this.weeksDaysView = weeksDaysView;
        this.startWeekdayView = startWeekdayView;
        this.endWeekdayView = endWeekdayView;
        this.inputEdit = inputEdit;
        this.resultView = resultView;
    }

    /**
     * Fills the date, difference, weekday and day-offset views.
     */
    @Override
    public final void run() {
        // ── Main diff row ───────────────────────────────────────────────
        startDateView.setText(dateFormatter.format(startDates[0]));
        endDateView.setText(dateFormatter.format(endDates[0]));

        LocalDate startDate = startDates[0];
        LocalDate endDate = endDates[0];
        // When the end is before the start the Period arguments are swapped, so years, months and
        // days are never negative; the sign is shown by wrapping the text in the "before" string
        // instead.
        boolean negative = endDate.isBefore(startDate);
        Period p = negative ? Period.between(endDate, startDate)
                : Period.between(startDate, endDate);
        // Each quantity selects the plural form and is also the value formatted into it, so 1 and
        // 2 years get different wording.
        String parts = context.getResources().getQuantityString(
                R.plurals.tl_calcs_years, p.getYears(), p.getYears()) + ", " +
                context.getResources().getQuantityString(
                        R.plurals.tl_calcs_months, p.getMonths(), p.getMonths()) + ", " +
                context.getResources().getQuantityString(
                        R.plurals.tl_calcs_days, p.getDays(), p.getDays());
        String text = negative
                ? context.getString(R.string.tl_calcs_before, parts)
                : parts;
        diffTextView.setText(text);

        // ── Breakdown row ───────────────────────────────────────────────
        long totalDays = ChronoUnit.DAYS.between(startDate, endDate);
        // Unlike the Period above, this count keeps its sign, for example -17 when the end is 17
        // days before the start.
        totalDaysView.setText(
                NumberFormat.getIntegerInstance().format(totalDays));
        long absDays = Math.abs(totalDays);
        long weeks = absDays / 7;
        long remDays = absDays % 7;
        // With 17 days, weeks is 2 and remDays is 3. The plural quantity is capped at 100000 so
        // the cast to int cannot overflow, while the full weeks value is still formatted.
        weeksDaysView.setText(
                context.getResources().getQuantityString(
                        R.plurals.tl_calcs_weeks_days,
                        (int) Math.min(weeks, 100000L),
                        weeks, remDays));

        // ── Weekday labels ──────────────────────────────────────────────
        startWeekdayView.setText(
                startDate.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()));
        endWeekdayView.setText(
                endDate.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()));

        // ── Start date plus the entered number of days ──────────────────
        double n = CalculatorsView.parseInput(inputEdit);
        // A NaN input, or one past 3.65 million days in either direction, shows a dash instead of
        // a date.
        if (Double.isNaN(n) || Math.abs(n) > 3.65E6) {
            resultView.setText("–");
            return;
        }
        try {
            // The cast truncates toward zero, so 2.9 adds 2 days and -2.9 subtracts 2. A result
            // outside the LocalDate range throws DateTimeException, which also shows a dash.
            LocalDate target = startDate.plusDays((long) n);
            resultView.setText(dateFormatter.format(target) + " · "
                    + target.getDayOfWeek().getDisplayName(TextStyle.FULL,
                            Locale.getDefault()));
        } catch (DateTimeException e) {
            resultView.setText("–");
        }
    }
}
