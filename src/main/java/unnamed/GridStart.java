package unnamed;

/** Where line index of a grid begins: origin + index cells, inset by the line thickness. */
public final class GridStart {
    private GridStart() {
    }

    public static float insetStart(int index, float cell, float origin, float thickness) {
        return origin + index * cell + thickness;
    }
}
