package unnamed;

public final class IntTriple {
    public int first;
    public int second;
    public int third;

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * All three fields are public and mutable; this form starts them at zero.
     */
    public IntTriple() {
        this.first = 0;
        this.second = 0;
        this.third = 0;
    }

    // Leaves all values at their defaults; the argument is ignored.
    public IntTriple(int ignored) {}
}
