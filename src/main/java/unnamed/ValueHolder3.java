package unnamed;

/**
 * Holds a single value.
 */

public abstract class ValueHolder3 {
    /**
     * Assigned once in the constructor and never checked, so it may be null.
     */
    public final Object value;

    public ValueHolder3(Object value) {
        this.value = value;
    }

}
