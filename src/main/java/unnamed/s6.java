package unnamed;

/**
 * A single method that turns a double value into an int.
 */
public interface s6 {
    int of(double value);
}
