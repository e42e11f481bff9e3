/*
 * Counter held in an AtomicLong that starts at -1; reset turns a negative count into its absolute
 * value and any other count into 0.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class AtomicCounter extends CounterBase {
    public final AtomicLong counter = new AtomicLong(-1);
    public static final int MAX;

    static {
        MAX = 0;
        new CounterInitializer((byte) 1);
    }

    @Override
    public final void reset() {
        AtomicLong atomicLong = this.counter;
        atomicLong.set(Math.max(-atomicLong.get(), 0L));
    }
}
