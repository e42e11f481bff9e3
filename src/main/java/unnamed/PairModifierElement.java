/*
 * Modifier element that puts a pair of key listeners onto a KeyInterceptor node. create builds a
 * new node, and update copies both listeners onto an existing node.
 */
package unnamed;

final class PairModifierElement extends NodeElement {

    public final UnaryFunction downListener;

    public final UnaryFunction upListener;

    public PairModifierElement(UnaryFunction downListener, UnaryFunction upListener) {
        this.downListener = downListener;
        this.upListener = upListener;
    }

    @Override
    public final ElementNode create() {
        KeyInterceptor interceptor = new KeyInterceptor();
        interceptor.downListener = this.downListener;
        interceptor.upListener = this.upListener;
        return interceptor;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PairModifierElement)) {
            return false;
        }
        PairModifierElement other = (PairModifierElement) obj;
        UnaryFunction down = other.downListener;
        if (this.downListener == down) {
            UnaryFunction up = other.upListener;
            if (this.upListener == up) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        UnaryFunction down = this.downListener;
        int i = 0;
        if (down != null) {
            hashCode = down.hashCode();
        } else {
            hashCode = 0;
        }
        int hashCode32 = hashCode * 31;
        UnaryFunction up = this.upListener;
        if (up != null) {
            i = up.hashCode();
        }
        return hashCode32 + i;
    }

    @Override
    public final void update(ElementNode node) {
        KeyInterceptor interceptor = (KeyInterceptor) node;
        interceptor.downListener = this.downListener;
        interceptor.upListener = this.upListener;
    }
}
