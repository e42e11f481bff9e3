package unnamed;

/** Holds one value, set at construction and replaceable later. */
public final class ValueHolder {
    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
