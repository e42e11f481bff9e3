package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Shared state of the notification listener: whether a badge-count refresh (ServiceRunnable kind 3) is queued. */
public final class ListenerState {
    public static final AtomicBoolean refreshScheduled = new AtomicBoolean(false);

    private ListenerState() {
    }
}
