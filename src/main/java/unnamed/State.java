package unnamed;

/** A value that screens read and that may change. */
public interface State {
    Object getValue();
}
