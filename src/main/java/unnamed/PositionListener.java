/*
 * Callback for position changes; the reset callback does nothing by default.
 */
package unnamed;

public interface PositionListener {
    void onPositionChanged(int position);

    default void onPositionReset(int position) {}
}
