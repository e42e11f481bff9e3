/*
 * An immutable float rectangle with value equality. translate returns a new rectangle and leaves
 * this one unchanged.
 */
package unnamed;

/** A rectangle in pixels (left, top, right, bottom, as floats); EMPTY is the zero rectangle. */
public final class SizeResult {
    public static final SizeResult EMPTY = new SizeResult(0f, 0f, 0f, 0f);

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public SizeResult(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return bottom - top;
    }

    public float width() {
        return right - left;
    }

    /** True when the rectangle has no area. */
    public boolean isEmpty() {
        // A rectangle with equal or inverted edges counts as empty. For example, left 5 and right
        // 5 gives a width of 0.
        return left >= right || top >= bottom;
    }

    public SizeResult translate(float dx, float dy) {
        return new SizeResult(left + dx, top + dy, right + dx, bottom + dy);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof SizeResult)) {
            return false;
        }
        SizeResult r = (SizeResult) o;
        // Float.compare counts NaN as equal to NaN and tells 0.0 from -0.0. This matches
        // Float.hashCode, so equal rectangles always have equal hash codes.
        return Float.compare(left, r.left) == 0 && Float.compare(top, r.top) == 0
                && Float.compare(right, r.right) == 0 && Float.compare(bottom, r.bottom) == 0;
    }

    @Override
    public int hashCode() {
        return ((Float.hashCode(left) * 31 + Float.hashCode(top)) * 31 + Float.hashCode(right)) * 31 + Float.hashCode(bottom);
    }

    @Override
    public String toString() {
        return "Rect.fromLTRB(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
