/*
 * Holds one pointer's id, down position, drag flag and target.
 */
package unnamed;

public final class PointerState {
    public Object target;
    public boolean dragging;
    public int pointerId;
    public float downX;
    public float downY;
}
