// Stand-in for the Firebase data-transport uploader (Firebase can't be had here): uploads nothing.
package unnamed;

import java.util.concurrent.Executor;

public final class TransportUploader {
    public final Executor executor;
    public final EventStore store;
    public final SchedulerImpl scheduler;
    public final Clock clock;
    public final Clock uptimeClock;

    public TransportUploader(Executor executor, EventStore store, SchedulerImpl scheduler, Clock clock, Clock uptimeClock) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.clock = clock;
        this.uptimeClock = uptimeClock;
    }
}
