/*
 * Path node holding four float offsets, with value equality, hashing and a labelled string built
 * field by field.
 */
package unnamed;

public final class RelativeQuadTo extends PathNode {
    public final float dx1;
    public final float dy1;
    public final float dx2;
    public final float dy2;

    public RelativeQuadTo(float dx1, float dy1, float dx2, float dy2) {
        super(1);

        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RelativeQuadTo)) return false;

        RelativeQuadTo other = (RelativeQuadTo) obj;
        // Float.compare is used instead of == so NaN counts as equal to NaN and 0.0f differs from
        // -0.0f, keeping equals consistent with Float.hashCode.
        if (Float.compare(dx1, other.dx1) != 0) return false;
        if (Float.compare(dy1, other.dy1) != 0) return false;
        if (Float.compare(dx2, other.dx2) != 0) return false;

        return Float.compare(dy2, other.dy2) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash chains the fields in order. It starts from dx1's hash times 31, folds in dy1
        // and then dx2 through DataClassHelpers.hashFloat with 31, and adds dy2's hash last.
        int h = DataClassHelpers.hashFloat(DataClassHelpers.hashFloat(Float.hashCode(dx1) * 31, dy1, 31), dx2, 31);
        return Float.hashCode(dy2) + h;
    }

    @Override
    public final String toString() {
        StringBuilder sb = DataClassHelpers.builderOf("RelativeQuadTo(dx1=", dx1, ", dy1=", dy1, ", dx2=");
        sb.append(dx2);
        sb.append(", dy2=");
        sb.append(dy2);
        sb.append(")");
        return sb.toString();
    }
}
