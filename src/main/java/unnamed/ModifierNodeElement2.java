/*
 * Immutable description of a modifier node's configuration. e builds a fresh ModifierNodeImpl from
 * these nine values, and f copies them onto an existing one, so a node can be reused instead of
 * rebuilt. equals and hashCode let two descriptions with the same settings be recognised as the
 * same.
 */
package unnamed;

final class ModifierNodeElement2 extends k94 {
    public final Provider2 key;
    public final Anchor start;
    public final Anchor end;
    public final Anchor center;
    public final Shape shape;
    public final Border border;
    public final Padding padding;
    public final ValueSupplier scope;
    public final Insets insets;
    public ModifierNodeElement2(Provider2 key, Anchor start, Anchor end, Anchor center, Shape shape, Border border, Padding padding, ValueSupplier adjacent, Insets insets) {
        this.key = key;
        this.start = start;
        this.end = end;
        this.center = center;
        this.shape = shape;
        this.border = border;
        this.padding = padding;
        this.scope = adjacent;
        this.insets = insets;
    }

    @Override public final ModifierNode e() {
        return new ModifierNodeImpl(this.key, this.start, this.end, this.center, this.shape, this.border, this.padding, this.scope, this.insets);
    }
    @Override public final int hashCode() {
        // Each value is folded in with a multiplier of 31. A null anchor contributes 0, while key,
        // shape, border, scope, insets and padding are dereferenced, so they must be non-null.
        // Shape and border enter only through their kind.
        int h = this.key.hashCode() * 31;
        Anchor a = this.start;
        int r0 = (h + (a != null ? a.hashCode() : 0)) * 31;
        Anchor e = this.end;
        int r1 = (r0 + (e != null ? e.hashCode() : 0)) * 31;
        Anchor c = this.center;
        int r2 = (r1 + (c != null ? c.hashCode() : 0)) * 31;
        int r3 = (r2 + this.shape.kind.hashCode()) * 31;
        int r4 = (r3 + this.border.kind.hashCode()) * 31;
        int r5 = (r4 + this.scope.hashCode()) * 31;
        int r6 = this.insets.hashCode() * 31 + r5;
        return r6 + this.padding.hashCode();
    }
    @Override public final boolean equals(Object other) {
        boolean equal = false;
        if (other instanceof ModifierNodeElement2) {
            ModifierNodeElement2 e = (ModifierNodeElement2)other;
            // Key, padding and scope must be the very same objects. Anchors and insets go through
            // Equality.equal, and shape and border through equals.
            if (e.key == this.key && Equality.equal(e.start, this.start) && Equality.equal(e.end, this.end)) {
                if (Equality.equal(e.center, this.center)) {
                    if (e.shape.equals(this.shape) && e.border.equals(this.border) && e.padding == this.padding && e.scope == this.scope && Equality.equal(e.insets, this.insets)) {
                        equal = true;
                    } else equal = false;
                } else equal = false;
            } else equal = false;
        }
        return equal;
    }
    @Override public final void f(ModifierNode node) {
        // The cast assumes the node was made by e(); any other node type throws
        // ClassCastException.
        ModifierNodeImpl n = (ModifierNodeImpl)node;
        n.key = this.key;
        n.start = this.start;
        n.end = this.end;
        n.center = this.center;
        n.shape = this.shape;
        n.border = this.border;
        n.padding = this.padding;
        n.scope = this.scope;
        n.insets = this.insets;
    }
}
