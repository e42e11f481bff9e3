/*
 * Keeps a set of bit flags in an AtomicInteger so that threads can test and add them without
 * locks.
 */
package unnamed;

public abstract class AtomicFlagBase implements FlagHolder {
    public final java.util.concurrent.atomic.AtomicInteger flags = new java.util.concurrent.atomic.AtomicInteger(0);

    public final boolean hasFlag(int flag) {
        return (this.flags.get() & flag) != 0;
    }

    public final void addFlag(int flag) {
        int old;
        // Retries the compare-and-set until it succeeds or the flag is found already set.
        do {
            old = this.flags.get();
        } while ((old & flag) == 0 && !this.flags.compareAndSet(old, old | flag));
    }
}
