/*
 * Path segment holding one horizontal offset, dx, and passing 3 to PathSegment. Equality, hashing
 * and toString use only dx. Float.compare makes NaN equal NaN and keeps 0.0 distinct from -0.0.
 */
package unnamed;

public final class RelativeHorizontalTo extends PathSegment {
    public final float dx;

    public RelativeHorizontalTo(float dx) {
        super(3);
        this.dx = dx;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RelativeHorizontalTo)) return false;
        RelativeHorizontalTo that = (RelativeHorizontalTo) other;
        return Float.compare(this.dx, that.dx) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(dx);
    }

    @Override
    public final String toString() {
        return "RelativeHorizontalTo(dx=" + dx + ')';
    }
}
