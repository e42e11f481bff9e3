package unnamed;

/** A handle with nothing to undo. */
public final class NoOpHandle implements Handle {
    public static final NoOpHandle INSTANCE = new NoOpHandle();

    private NoOpHandle() {
    }

    @Override
    public void dispose() {
    }
}
