package unnamed;

import java.time.LocalDate;

/** A countdown event: a named date in a colour, optionally repeating every year and reminded. */
public final class CalendarEvent {
    public long id;
    public String name = "";
    public LocalDate date = LocalDate.ofEpochDay(0);
    public int colour;
    public boolean yearly;
    public boolean notify;

    /** The event's date on or after today when yearly; the date itself otherwise. */
    public LocalDate nextOccurrence(LocalDate today) {
        if (!yearly) {
            return date;
        }
        LocalDate next = date.withYear(today.getYear());
        return next.isBefore(today) ? date.withYear(today.getYear() + 1) : next;
    }
}
