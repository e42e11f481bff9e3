/*
 * Two constants naming a dimension: width or height.
 */
package unnamed;

public enum Axis {
    Width,
    Height
}
