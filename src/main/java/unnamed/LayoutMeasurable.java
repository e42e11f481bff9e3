package unnamed;

/**
 * A child measured by its layout: its size in pixels (width, height), ready to be placed.
 * placementOffset (x in the high, y in the low 32 bits) is added to every position it is placed
 * at, for a child whose measured size differs from the space it takes.
 */
public abstract class LayoutMeasurable {
    public int width;
    public int height;
    public long placementOffset;

    /** Places the child at position (packed x, y) with the given z order and layer settings. */
    public abstract void placeAt(long position, float zIndex, Object layerBlock);
}
