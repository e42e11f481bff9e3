/*
 * Adapts an inset policy to pixel padding. Each side asks the insets for its value under the
 * stored density and converts it with toPx on every call, with nothing cached. Left and right also
 * take a layout direction. Equality and hashing use the insets and density pair, and the hash is
 * 31 times the insets hash plus the density hash.
 */
package unnamed;

public final class InsetsPaddingValues implements qq4 {
    public final SpacerPolicy insets;
    public final LayoutMeasureScope density;

    public InsetsPaddingValues(SpacerPolicy insets, LayoutMeasureScope density) {
        this.insets = insets;
        this.density = density;
    }

    @Override
    public final float getTop() {
        return this.density.toPx(this.insets.top(this.density));
    }

    @Override
    public final float getLeft(af3 layoutDirection) {
        return this.density.toPx(this.insets.left(this.density, layoutDirection));
    }

    @Override
    public final float getRight(af3 layoutDirection) {
        return this.density.toPx(this.insets.right(this.density, layoutDirection));
    }

    @Override
    public final float getBottom() {
        return this.density.toPx(this.insets.bottom(this.density));
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal at once; any other object must be an InsetsPaddingValues with
        // equal insets and density.
        if (this != other) {
            if (other instanceof InsetsPaddingValues) {
                InsetsPaddingValues that = (InsetsPaddingValues) other;
                if (Equality.areEqual(this.insets, that.insets) && this.density.equals(that.density)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int insetsHash = this.insets.hashCode() * 31;
        return this.density.hashCode() + insetsHash;
    }

    @Override
    public final String toString() {
        return "InsetsPaddingValues(insets=" + this.insets + ", density=" + this.density + ")";
    }
}
