package unnamed;

/**
 * A {@link DetachListener} that does nothing.
 */
public final class NoOpDetachListener implements DetachListener {

    /**
     * Does nothing when requested.
     */
    @Override
    public final void doNothing() {
        // nothing to do
    }
}
