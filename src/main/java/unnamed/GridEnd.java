package unnamed;

/** Where a grid's span ending at line index stops: origin + index cells, less the line thickness. */
public final class GridEnd {
    private GridEnd() {
    }

    public static float insetEnd(int index, float cell, float origin, float thickness) {
        return origin + index * cell - thickness;
    }
}
