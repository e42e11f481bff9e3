/*
 * Immutable path segment for a relative cubic curve, holding three offset points and passing 2 to
 * the PathSegment constructor. equals, hashCode and toString are all based on the six float
 * values, so two instances with the same offsets are equal and hash alike.
 */
package unnamed;

public final class RelativeCurveTo extends PathSegment {
    public final float dx1, dy1, dx2, dy2, dx3, dy3;

    public RelativeCurveTo(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3) {
        super(2);
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
        this.dx3 = dx3;
        this.dy3 = dy3;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RelativeCurveTo)) return false;
        RelativeCurveTo other = (RelativeCurveTo) o;
        // Float.compare treats NaN as equal to NaN and tells 0.0f from -0.0f, which keeps equals
        // consistent with Float.hashCode.
        if (Float.compare(dx1, other.dx1) != 0) return false;
        if (Float.compare(dy1, other.dy1) != 0) return false;
        if (Float.compare(dx2, other.dx2) != 0) return false;
        if (Float.compare(dy2, other.dy2) != 0) return false;
        if (Float.compare(dx3, other.dx3) != 0) return false;
        return Float.compare(dy3, other.dy3) == 0;
    }

    @Override
    public final int hashCode() {
        // PrefsHelper.mixFloat takes the running result, a value and 31 for the middle four
        // values; the last value is added without a further multiply.
        int result = Float.hashCode(dx1) * 31;
        result = PrefsHelper.mixFloat(result, dy1, 31);
        result = PrefsHelper.mixFloat(result, dx2, 31);
        result = PrefsHelper.mixFloat(result, dy2, 31);
        result = PrefsHelper.mixFloat(result, dx3, 31);
        result = result + Float.hashCode(dy3);
        return result;
    }

    @Override
    public final String toString() {
        // Produces text of the form RelativeCurveTo(dx1=…, dy1=…, …, dy3=…) across two helper
        // calls and direct appends.
        StringBuilder sb = PrefsHelper.concat("RelativeCurveTo(dx1=", dx1, ", dy1=", dy1, ", dx2=");
        MathUtil.appendAll(sb, dx2, ", dy2=", dy2, ", dx3=");
        sb.append(dx3).append(", dy3=").append(dy3).append(")");
        return sb.toString();
    }
}
