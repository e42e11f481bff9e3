package unnamed;

/** A product term of the logic minimizer: the variable bits in value, the bits set in mask are not cared about. */
public final class Implicant {
    public final int value;
    public final int mask;

    public Implicant(int value, int mask) {
        this.value = value;
        this.mask = mask;
    }

    /** The number of literals the term writes for variableCount variables. */
    public final int cost(int variableCount) {
        return variableCount - Integer.bitCount(mask & ((1 << variableCount) - 1));
    }
}
