package unnamed;

/**
 * A holder that only keeps the given delegate, in a final field.
 */
public final class DelegatingHolder implements Holder {
    public final Delegate delegate;

    public DelegatingHolder(Delegate delegate) {
        this.delegate = delegate;
    }
}
