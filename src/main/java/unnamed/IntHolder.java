package unnamed;

/**
 * Holds one int, fixed at construction.
 */
public final class IntHolder {
    public final int index;

    public IntHolder(int n) {
        this.index = n;
    }
}
