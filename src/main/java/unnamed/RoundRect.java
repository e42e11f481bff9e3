/*
 * Immutable rounded rectangle made of four float edges and four corner radii, each radius a long
 * packing an x and a y float. equals and hashCode both cover all eight fields. toString prints the
 * edges, then a single radius when every corner matches or each corner separately otherwise.
 */
package unnamed;

public final class RoundRect {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    /**
     * Each radius holds the x float's bits in the high 32 bits and the y float's bits in the low
     * 32 bits.
     */
    public final long topLeftRadius;
    public final long topRightRadius;
    public final long bottomRightRadius;
    public final long bottomLeftRadius;

    static {
        RectFactory.create(0.0f, 0.0f, 0.0f, 0.0f, 0L);
    }

    public RoundRect(float left, float top, float right, float bottom, long topLeftRadius, long topRightRadius, long bottomRightRadius, long bottomLeftRadius) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
    }

    @Override
    public final boolean equals(Object o) {
        // Edges compare with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f; radii
        // go through Preconditions3.longEquals.
        if (this != o) {
            return o instanceof RoundRect && Float.compare(this.left, ((RoundRect) o).left) == 0 && Float.compare(this.top, ((RoundRect) o).top) == 0 && Float.compare(this.right, ((RoundRect) o).right) == 0 && Float.compare(this.bottom, ((RoundRect) o).bottom) == 0 && Preconditions3.longEquals(this.topLeftRadius, ((RoundRect) o).topLeftRadius) && Preconditions3.longEquals(this.topRightRadius, ((RoundRect) o).topRightRadius) && Preconditions3.longEquals(this.bottomRightRadius, ((RoundRect) o).bottomRightRadius) && Preconditions3.longEquals(this.bottomLeftRadius, ((RoundRect) o).bottomLeftRadius);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31 at each step, adding the
        // bottom-left radius hash last.
        return Long.hashCode(this.bottomLeftRadius) + MathUtils3.combineLong(MathUtils3.combineLong(MathUtils3.combineLong(PrefsHelper.mixFloat(PrefsHelper.mixFloat(PrefsHelper.mixFloat(Float.hashCode(this.left) * 31, this.top, 31), this.right, 31), this.bottom, 31), 31, this.topLeftRadius), 31, this.topRightRadius), 31, this.bottomRightRadius);
    }

    @Override
    public final String toString() {
        String leftText = FloatFormatter.format(this.left);
        String topText = FloatFormatter.format(this.top);
        String rightText = FloatFormatter.format(this.right);
        String bottomText = FloatFormatter.format(this.bottom);
        StringBuilder sb = new StringBuilder(leftText);
        sb.append(", ");
        sb.append(topText);
        sb.append(", ");
        sb.append(rightText);
        // The rectangle part reads left, top, right, bottom separated by ", ".
        String rectText = MathUtil.appendAll(sb, ", ", bottomText);
        long topLeft = this.topLeftRadius;
        long topRight = this.topRightRadius;
        // The single-radius form is used only when longEquals holds for topLeft/topRight,
        // topRight/bottomRight and bottomRight/bottomLeft in turn.
        if (Preconditions3.longEquals(topLeft, topRight)) {
            long bottomRight = this.bottomRightRadius;
            if (Preconditions3.longEquals(topRight, bottomRight)) {
                long bottomLeft = this.bottomLeftRadius;
                if (Preconditions3.longEquals(bottomRight, bottomLeft)) {
                    // A radius packs x in the high 32 bits and y in the low 32 bits.
                    if (Float.intBitsToFloat((int) (topLeft >> 32)) == Float.intBitsToFloat((int) (topLeft & 4294967295L))) {
                        // When x equals y the shared radius prints once; a NaN part never compares
                        // equal with ==, so it falls through to the two-part form.
                        return MathUtil.concat("RoundRect(rect=", rectText, ", radius=", FloatFormatter.format(Float.intBitsToFloat((int) (topLeft >> 32))), ")");
                    }
                    // Here x and y of the shared radius are formatted separately, x first.
                    StringBuilder sb2 = PrefsHelper.concat("RoundRect(rect=", rectText, "", FloatFormatter.format(Float.intBitsToFloat((int) (topLeft >> 32))), "");
                    return MathUtil.appendAll(sb2, FloatFormatter.format(Float.intBitsToFloat((int) (topLeft & 4294967295L))), ")");
                }
            }
        }
        // Corners that differ are each printed through radiusString, in the order topLeft,
        // topRight, bottomRight, bottomLeft.
        String topLeftText = Preconditions3.radiusString(topLeft);
        String topRightText = Preconditions3.radiusString(topRight);
        String bottomRightText = Preconditions3.radiusString(this.bottomRightRadius);
        String bottomLeftText = Preconditions3.radiusString(this.bottomLeftRadius);
        StringBuilder startBuilder = PrefsHelper.concat("RoundRect(rect=", rectText, ", topLeft=", topLeftText, ", topRight=");
        MathUtil.appendAll(startBuilder, topRightText, ", bottomRight=", bottomRightText, ", bottomLeft=");
        return MathUtil.appendAll(startBuilder, bottomLeftText, ")");
    }
}
