/*
 * Turns start, failure and finish notifications into events for the inherited dispatchToAll: start
 * and finish reuse shared constants, and each failure gets a fresh FailureEvent.
 */
package unnamed;

import java.util.Set;

public final class EventQueue extends ListenerDispatcher implements EventSink {

    @Override
    public final void notifyStarted() {
        dispatchToAll(StandardEvents.STARTED);
    }

    @Override
    public final void notifyFailure(FailureInfo failureInfo) {
        dispatchToAll(new FailureEvent(failureInfo, (byte) 2));
    }

    @Override
    public final synchronized void notifyFinished() {
        dispatchToAll(ConfigFlagProvider.KIND_27);
    }

    public EventQueue(Set set) {
        super(set);
    }
}
