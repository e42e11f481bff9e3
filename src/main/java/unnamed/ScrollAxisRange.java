package unnamed;

/**
 * Describes scroll axis range.
 */
public final class ScrollAxisRange {
    /**
     * The current value.
     */
    public final ValueSupplier value;

    /**
     * The maximum allowed value.
     */
    public final ValueSupplier maxValue;

    /**
     * Instantiate a [ScrollAxisRange] object.
     *
     * @param value         The current value.
     * @param maxValue      The maximum allowed value.
     */
    public ScrollAxisRange(ValueSupplier value, ValueSupplier maxValue) {
        super();
        this.value = value;
        this.maxValue = maxValue;
    }

    /**
     * Both suppliers are read at call time, so the text shows current values. reverseScrolling is
     * always reported as false.
     */
    @Override public final String toString() {
        return "ScrollAxisRange(value=" + value.get() + ", maxValue=" + maxValue.get() + ", reverseScrolling=false)";
    }
}
