package unnamed;

/**
 * Clock whose apply result is fixed when the object is built.
 */
public final class ConstantFunction implements Clock {

    public final int value;

    public ConstantFunction(int i) {
        this.value = i;
    }

    // Ignores the input and always yields the stored value.
    @Override
    public final Object apply(Object obj) {
        return Integer.valueOf(this.value);
    }
}
