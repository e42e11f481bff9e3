package unnamed;

/** Placement of the tasbih beads. */
public final class VisualOptions {

    private VisualOptions() {
    }

    /** The angle (degrees) of bead index: from start, one spacing apart, moved on by offset. */
    public static float angleFor(int index, float spacing, float start, float offset) {
        return start + index * spacing + offset;
    }
}
