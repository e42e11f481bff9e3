/*
 * Immutable value holding one event's title, begin and end times, all-day flag and color, where
 * equals and hashCode both use all five fields.
 */
package unnamed;

public final class DeviceCalendarEvent {
    public final String title;
    public final long begin;
    public final long end;
    public final boolean allDay;
    public final int color;

    public DeviceCalendarEvent(String title, long begin, long end, boolean allDay, int color) {
        this.title = title;
        this.begin = begin;
        this.end = end;
        this.allDay = allDay;
        this.color = color;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // A null argument also fails instanceof, so equals(null) returns false.
        if (!(other instanceof DeviceCalendarEvent)) return false;
        DeviceCalendarEvent that = (DeviceCalendarEvent) other;
        return title.equals(that.title) &&
                begin == that.begin &&
                end == that.end &&
                allDay == that.allDay &&
                color == that.color;
    }

    @Override
    public final int hashCode() {
        int result = title.hashCode();
        // Long.hashCode XORs the high and low 32 bits together, and the int arithmetic here
        // overflows and wraps, which is harmless for hashing.
        result = 31 * result + Long.hashCode(begin);
        result = 31 * result + Long.hashCode(end);
        result = 31 * result + Boolean.hashCode(allDay);
        result = 31 * result + Integer.hashCode(color);
        return result;
    }

    @Override
    public final String toString() {
        // The text starts with Event, not the class name.
        return "Event(title=" + title + ", begin=" + begin + ", end=" + end + ", allDay=" + allDay + ", color=" + color + ")";
    }
}
