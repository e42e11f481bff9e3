package unnamed;

/**
 * Holds one int, fixed at construction.
 */
public final class IntHolder {
    public final int index;

    public IntHolder(int n) {
        this.index = n;
    }

    /** A holder whose int is set later, in value. */
    public int value;

    public IntHolder() {
        this.index = 0;
    }
}
