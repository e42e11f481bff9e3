package unnamed;

/**
 * A holder that only keeps the given delegate, in a final field. The LongValueHolder form only
 * wraps the given LongValueHolder; the reference cannot change after construction.
 */
public final class DelegatingHolder implements Holder, StateHolder3 {
    public final Delegate delegate;
    public final LongValueHolder longDelegate;

    public DelegatingHolder(Delegate delegate) {
        this.delegate = delegate;
        this.longDelegate = null;
    }

    public DelegatingHolder(LongValueHolder longValueHolder) {
        this.delegate = null;
        this.longDelegate = longValueHolder;
    }
}
