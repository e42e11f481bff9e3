package unnamed;

/** A screen's pending data load (GamesActivity.dataLoader): task is the DelayedActionOwner that delivers it. */
public final class ListenerRegistry2 {
    public Object task;

    public ListenerRegistry2(Object task) {
        this.task = task;
    }
}
