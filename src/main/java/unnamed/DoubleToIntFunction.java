/*
 * Turns one double into an int through its single method, of.
 */
package unnamed;

public interface DoubleToIntFunction {
    int of(double value);
}
