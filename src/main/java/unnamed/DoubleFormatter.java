/*
 * Turns a double value into a String; implementations choose the format.
 */
package unnamed;

public interface DoubleFormatter {
    String format(double value);
}
