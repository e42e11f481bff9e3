package unnamed;

/** The next timed calendar event within a day (for the home widgets): its start (epoch ms) and title. */
public final class NextCalendarEvent {
    public final long begin;
    public final String title;

    public NextCalendarEvent(long begin, String title) {
        this.begin = begin;
        this.title = title;
    }
}
