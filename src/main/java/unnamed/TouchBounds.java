package unnamed;

/** The area of a node that takes touches, in root coordinates. */
public final class TouchBounds {
    private TouchBounds() {
    }

    /** The node's bounds in the root; the flags tell whether a minimum touch size and clipping apply. */
    public static SizeResult compute(ModifierNode node, boolean hasTouchTarget, boolean clipBounds) {
        if (!node.isAttached || node.coordinator == null) {
            return SizeResult.EMPTY;
        }
        return CoordinatorUtils.boundsInRoot(node.coordinator, clipBounds);
    }
}
