/*
 * Reports a density, a duration in milliseconds and a layout direction.
 */
package unnamed;

public interface LayoutMetrics {
    w91 getDensity();

    long getDurationMillis();

    af3 getLayoutDirection();
}
