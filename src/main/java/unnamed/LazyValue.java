/*
 * Computes a value once through its Initializer and keeps it in a volatile field, where UNSET
 * marks a value not yet computed.
 */
package unnamed;

/** A value computed by its initializer on first use, then kept. */
public class LazyValue {
    /** Computes the value of a LazyValue. */
    public interface Initializer {
        Object create();
    }

    /**
     * A private sentinel, so a null result still counts as computed.
     */
    private static final Object UNSET = new Object();
    private Initializer initializer;
    private volatile Object value = UNSET;
    private final boolean locked;

    public LazyValue(Initializer initializer) {
        this(initializer, true);
    }

    public LazyValue(Initializer initializer, boolean locked) {
        this.initializer = initializer;
        this.locked = locked;
    }

    public Object getValue() {
        Object v = value;
        if (v != UNSET) {
            return v;
        }
        // Lazies passes false only for LazyMode.NONE, so PUBLICATION takes the locked path like
        // SYNCHRONIZED; this path takes no lock.
        if (!locked) {
            v = initializer.create();
            value = v;
            initializer = null;
            return v;
        }
        // Checks again under the lock so only one thread runs create; the initializer is dropped
        // afterwards.
        synchronized (this) {
            if (value == UNSET) {
                value = initializer.create();
                initializer = null;
            }
            return value;
        }
    }

    public boolean isInitialized() {
        return value != UNSET;
    }
}
