/*
 * Value class for four corner radii, with equality, hashing and text all built from the four
 * fields in a fixed order.
 */
package unnamed;

/** A shape with rounded corners, each corner's radius in dp (top start, top end, bottom end, bottom start). */
public final class CornerShape {

    public final float topStart;
    public final float topEnd;
    public final float bottomEnd;
    public final float bottomStart;

    public CornerShape(float topStart, float topEnd, float bottomEnd, float bottomStart) {
        this.topStart = topStart;
        this.topEnd = topEnd;
        this.bottomEnd = bottomEnd;
        this.bottomStart = bottomStart;
    }

    /** All four corners with the same radius. */
    public CornerShape(float radius) {
        this(radius, radius, radius, radius);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CornerShape)) {
            return false;
        }
        CornerShape that = (CornerShape) other;
        // Float.compare, unlike ==, treats NaN as equal to itself and tells 0.0 from -0.0. This
        // keeps equals consistent with Float.hashCode.
        return Float.compare(topStart, that.topStart) == 0 && Float.compare(topEnd, that.topEnd) == 0
                && Float.compare(bottomEnd, that.bottomEnd) == 0 && Float.compare(bottomStart, that.bottomStart) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the four hashes with the usual multiplier of 31 in field order, so equal shapes
        // hash alike and swapping two radii usually changes the hash.
        return ((Float.hashCode(topStart) * 31 + Float.hashCode(topEnd)) * 31 + Float.hashCode(bottomEnd)) * 31 + Float.hashCode(bottomStart);
    }

    @Override
    public String toString() {
        // Names the shape RoundedCornerShape and appends .dp to each radius; for example, new
        // CornerShape(8f) prints topStart=8.0.dp.
        return "RoundedCornerShape(topStart=" + topStart + ".dp, topEnd=" + topEnd + ".dp, bottomEnd=" + bottomEnd
                + ".dp, bottomStart=" + bottomStart + ".dp)";
    }
}
