// Stand-in for the Firebase data-transport "store event" step (Firebase can't be had here): stores nothing.
package unnamed;

public final class PersistEventTask implements Runnable {
    public final EventScheduler scheduler;
    public final TransportTarget target;
    public final TransportEvent event;
    public final byte kind;

    public PersistEventTask(EventScheduler scheduler, TransportTarget target, TransportEvent event, byte kind) {
        this.scheduler = scheduler;
        this.target = target;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
