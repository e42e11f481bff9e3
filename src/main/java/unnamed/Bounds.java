package unnamed;

/**
 * Rectangle given by its top-left corner and size:
 * {@code right = left + width}, {@code bottom = top + height}.
 */
public final class Bounds {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final int zIndex;

    /**
     * Width and height are added, not stored, and may be negative. For example, left 10 and width
     * 5 give right 15.
     */
    public Bounds(float left, float top, float width, float height, int zIndex) {
        this.left   = left;
        this.top    = top;
        this.right  = left + width;
        this.bottom = top  + height;
        this.zIndex = zIndex;
    }
}
