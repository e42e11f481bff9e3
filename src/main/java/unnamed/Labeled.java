/*
 * Supplies a text label for the implementing object through getLabel.
 */
package unnamed;

public interface Labeled {
    String getLabel();
}
