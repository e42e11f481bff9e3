/*
 * Describes a border as a brush and a width, and creates or updates a BorderNode with those two
 * values. Equality and the hash both cover the brush and the width.
 */
package unnamed;

public final class BorderElement extends ModifierNodeElement {
    public final BorderBrush color;
    public final float width;

    public BorderElement(BorderBrush brush, float width) {
        this.color = brush;
        this.width = width;
    }

    @Override
    public final ModifierNode create() {
        BorderNode node = new BorderNode();
        node.color = this.color;
        node.width = this.width;
        return node;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BorderElement)) {
            return false;
        }
        BorderElement that = (BorderElement) other;
        // The brush is compared by reference, so two distinct brush objects make the elements
        // unequal even if they draw the same way.
        return this.color == that.color && this.width == that.width;
    }

    @Override
    public final void update(ModifierNode node) {
        BorderNode borderNode = (BorderNode) node;
        borderNode.color = this.color;
        borderNode.width = this.width;
    }

    @Override
    public final int hashCode() {
        // The brush hash is multiplied by 31 and the width's float hash is added to it.
        return Float.hashCode(this.width) + (this.color.hashCode() * 31);
    }
}
