package unnamed;

/**
 * Only wraps the given LongValueHolder; the reference cannot change after construction.
 */
public final class DelegatingHolder implements StateHolder3 {
    public final LongValueHolder delegate;

    public DelegatingHolder(LongValueHolder longValueHolder) {
        this.delegate = longValueHolder;
    }
}
