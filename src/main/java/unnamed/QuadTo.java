/*
 * Immutable path segment holding two coordinate pairs, passed to PathSegment with the value 1.
 * Equality, hashing and toString all use the four floats.
 */
package unnamed;

public final class QuadTo extends PathSegment {
    public final float x1;
    public final float x2;
    public final float y1;
    public final float y2;

    public QuadTo(float x1, float y1, float x2, float y2) {
        super(1);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuadTo)) {
            return false;
        }
        QuadTo quadTo = (QuadTo) obj;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches Float.hashCode.
        if (Float.compare(this.x1, quadTo.x1) != 0 || Float.compare(this.y1, quadTo.y1) != 0 || Float.compare(this.x2, quadTo.x2) != 0 || Float.compare(this.y2, quadTo.y2) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from x1 × 31, folds in y1 and then x2 through RandomRange.hash, and adds y2's
        // hash last.
        return Float.hashCode(this.y2) + RandomRange.hash(RandomRange.hash(Float.hashCode(this.x1) * 31, this.y1, 31), this.x2, 31);
    }

    @Override
    public final String toString() {
        float x1 = this.x1;
        float y1 = this.y1;
        float x2 = this.x2;
        float y2 = this.y2;
        // The helper builds the text up to the x2 label, and the rest is appended here.
        StringBuilder builder = RandomRange.buildPrefix("QuadTo(x1=", x1, ", y1=", y1, ", x2=");
        builder.append(x2);
        builder.append(", y2=");
        builder.append(y2);
        builder.append(")");
        return builder.toString();
    }
}
