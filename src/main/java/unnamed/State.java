package unnamed;

/** A value that screens read and that may change (setValue replaces it). */
public interface State {
    Object getValue();

    void setValue(Object value);
}
