package unnamed;

/** A closed range of floats, lower to upper. */
public final class FloatInterval {

    public final float lower;
    public final float upper;

    public FloatInterval(float lower, float upper) {
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public String toString() {
        return lower + ".." + upper;
    }
}
