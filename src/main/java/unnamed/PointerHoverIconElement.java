/*
 * Describes a hover-icon setting as a value. e creates a PointerHoverIconNode with the icon from
 * PointerIconHolder.c, and f brings an existing node up to date with that icon. The element holds
 * no fields, so equals, hashCode and toString all work from the same shared icon and a constant
 * false.
 */
package unnamed;

/** Dumb, comparable instance of the node factory; state is owned by the node. */
public final class PointerHoverIconElement extends k94 {

    @Override
    public final e94 e() {
        return new PointerHoverIconNode(PointerIconHolder.c, null);
    }

    @Override
    public final void f(e94 node) {
        vv2 hoverNode = (PointerHoverIconNode) node;
        wd currentIcon = hoverNode.K;
        wd icon = PointerIconHolder.c;
        // Writes the icon only when it differs, and calls P0 only when the node's L flag is set.
        if (!g63.c(currentIcon, icon)) {
            hoverNode.K = icon;
            if (hoverNode.L) {
                hoverNode.P0();
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PointerHoverIconElement)) return false;

        if (!PointerIconHolder.c.equals(PointerIconHolder.c)) return false;
        return false == false;
    }

    @Override
    public final int hashCode() {
        // Mixes the icon's hash with the hash of the constant false flag, the two values that
        // toString prints.
        int result = PointerIconHolder.c.hashCode();
        result = 31 * result + Boolean.hashCode(false);
        return result;
    }

    @Override
    public final String toString() {
        return "PointerHoverIconModifierElement(icon=" + PointerIconHolder.c
                + ", overrideDescendants=" + false + ')';
    }
}
