/*
 * Long-valued parameter that keeps a fixed default alongside a mutable current value.
 */
package unnamed;

public final class LongParameter extends BaseParameter {
    public final long defaultValue;
    /**
     * Volatile, so a write from one thread is seen by readers on other threads.
     */
    public volatile long value;

    public LongParameter(String name, ParameterKind kind, long defaultValue) {
        super(name, kind);
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public final Object parse(String value) {
        // Non-numeric text throws NumberFormatException.
        return Long.parseLong(value);
    }

    @Override
    public final Object cast(Object value) {
        return (Long) value;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final void setValue(Object value) {
        // A null or non-Long argument throws instead of being stored.
        this.value = (Long) value;
    }
}
