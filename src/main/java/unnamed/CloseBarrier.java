package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Guards a database's close: operations enter and exit, and closing waits until none is running.
 * Once closed, no operation may enter.
 */
public final class CloseBarrier {
    public final Object closed = new AtomicBoolean();
    public final Object activeCount = new AtomicInteger();
    /** The DatabaseHandle closed when the barrier closes. */
    public Object handle;

    /** False once the barrier has closed; otherwise counts an operation in. */
    public final boolean enter() {
        synchronized (this) {
            if (((AtomicBoolean) closed).get()) {
                return false;
            }
            ((AtomicInteger) activeCount).incrementAndGet();
            return true;
        }
    }

    public final void exit() {
        ((AtomicInteger) activeCount).decrementAndGet();
    }
}
