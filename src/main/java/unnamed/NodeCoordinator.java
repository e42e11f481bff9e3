package unnamed;

/**
 * Measures and places part of a layout node: its offset (position, x in the high and y in the
 * low 32 bits) inside the coordinator that wraps it (wrappedBy), and its size.
 */
public class NodeCoordinator {
    public final LayoutFlags layoutNode;
    public NodeCoordinator wrappedBy;
    public ModifierNode tail;
    public long position;
    public int width;
    public int height;

    public NodeCoordinator(LayoutFlags layoutNode) {
        this.layoutNode = layoutNode;
    }

    public ModifierNode getTail() {
        return tail;
    }

    /** The coordinator that places this one: the wrapper, or the parent node's inner one. */
    public NodeCoordinator getParentCoordinator() {
        if (wrappedBy != null) {
            return wrappedBy;
        }
        LayoutFlags parent = layoutNode.getParent();
        return parent != null ? parent.nodes.innerCoordinator : null;
    }

    public float rootX() {
        float x = 0f;
        for (NodeCoordinator c = this; c != null; c = c.getParentCoordinator()) {
            x += (int) (c.position >> 32);
        }
        return x;
    }

    public float rootY() {
        float y = 0f;
        for (NodeCoordinator c = this; c != null; c = c.getParentCoordinator()) {
            y += (int) c.position;
        }
        return y;
    }

    public SizeResult getBoundsInRoot() {
        float x = rootX();
        float y = rootY();
        return new SizeResult(x, y, x + width, y + height);
    }

    /** The bounds of other in this coordinator's space; clipBounds is kept for the callers. */
    public SizeResult localBoundingBoxOf(NodeCoordinator other, boolean clipBounds) {
        return other.getBoundsInRoot().translate(-rootX(), -rootY());
    }

    /** Told when a layout modifier of this coordinator changed, so it measures again. */
    public void onLayoutModifierChanged() {
        layoutNode.invalidateLayout();
    }
}
