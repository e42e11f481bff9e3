package unnamed;

/** The next scheduled alarm the widgets show: when it goes off (epoch millis). */
public final class ScheduledItem {
    public final long time;

    public ScheduledItem(long time) {
        this.time = time;
    }
}
