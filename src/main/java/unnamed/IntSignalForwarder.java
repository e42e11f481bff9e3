/*
 * Forwards each int it receives to the host's current target as dispatch(1, 19, value), re-reading
 * the target each time and dropping the value once that target is closed.
 */
package unnamed;

import java.util.function.IntConsumer;

public final class IntSignalForwarder implements IntConsumer {
    public final EventHost host;

    public IntSignalForwarder(EventHost eventHost) {
        this.host = eventHost;
    }

    @Override
    public final void accept(int n) {
        EventTarget eventTarget = this.host.target;
        if (eventTarget.closed) {
            return;
        }
        eventTarget.dispatch(1, 19, n);
    }
}
