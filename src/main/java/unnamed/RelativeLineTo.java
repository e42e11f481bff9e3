/*
 * An immutable path segment that moves the current point by (dx, dy), compared by value.
 */
package unnamed;

public final class RelativeLineTo extends PathSegment {
    public final float dx;

    public final float dy;

    public RelativeLineTo(float dx, float dy) {
        super(3);
        this.dx = dx;
        this.dy = dy;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelativeLineTo)) {
            return false;
        }
        RelativeLineTo other2 = (RelativeLineTo) other;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Float.hashCode so equal segments hash alike.
        if (Float.compare(this.dx, other2.dx) != 0) {
            return false;
        }
        if (Float.compare(this.dy, other2.dy) != 0) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The standard 31-multiplier combination, dx * 31 + dy, over the float hashes.
        return Float.hashCode(this.dy) + (Float.hashCode(this.dx) * 31);
    }

    public final String toString() {
        return "RelativeLineTo(dx=" + this.dx + ", dy=" + this.dy + ")";
    }
}
