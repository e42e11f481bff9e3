package unnamed;

/**
 * One reminder of the reminders tool: its text, the time it fires next (epoch ms) and how it
 * repeats (0 once, 1 daily, 2 weekly, 3 monthly, keeping the time of day).
 */
public final class ReminderEntry {
    public long id;
    public String text = "";
    public long time;
    public int repeat;

    /** The first firing after now: time itself for a one-off, else time moved on by whole periods. */
    public long nextTrigger(long now) {
        if (repeat == 0 || time > now) return time;
        java.time.ZonedDateTime start = java.time.Instant.ofEpochMilli(time).atZone(java.time.ZoneId.systemDefault());
        java.time.ZonedDateTime next = start;
        long n = 0;
        while (next.toInstant().toEpochMilli() <= now) {
            n++;
            next = repeat == 1 ? start.plusDays(n) : repeat == 2 ? start.plusWeeks(n) : start.plusMonths(n);
        }
        return next.toInstant().toEpochMilli();
    }
}
