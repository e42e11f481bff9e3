package unnamed;

/**
 * A node of the layout tree: its chain of modifier nodes (nodes), its parent and children, and
 * whether it is attached to an owner. Virtual nodes group children without a layout of their own,
 * so getParent skips them.
 */
public class LayoutFlags {
    public final int nodeId;
    public final boolean isVirtual;
    public final NodeChain nodes;
    public LayoutFlags parent;
    public final MutableVector children = new MutableVector(new LayoutFlags[16]);
    /** The view that hosts the tree, while this node is attached. */
    public Object owner;
    public boolean isDeactivated;
    public boolean semanticsInvalidated;
    /** The accessibility properties of the node's modifiers, merged, or null when it has none. */
    public TranslationValues collapsedConfig;
    public boolean needsRelayout;
    public boolean needsReplace;
    public boolean needsRemeasure;
    public boolean placed;
    /** The number of parents up to the root. */
    public int depth;
    /** How many modifier nodes of this node want to hear when it moves. */
    public int positionCallbackCount;
    public boolean positionCallbackRegistered;
    public boolean needsPositionDispatch;

    public LayoutFlags(int nodeId, boolean isVirtual) {
        this.nodeId = nodeId;
        this.isVirtual = isVirtual;
        this.nodes = new NodeChain(this);
    }

    public boolean isAttached() {
        return owner != null;
    }

    /** The nearest ancestor that is not virtual. */
    public LayoutFlags getParent() {
        LayoutFlags p = parent;
        while (p != null && p.isVirtual) {
            p = p.parent;
        }
        return p;
    }

    public MutableVector getChildren() {
        return children;
    }

    /** The children as a list, in order. */
    public java.util.List<LayoutFlags> childList() {
        java.util.ArrayList<LayoutFlags> list = new java.util.ArrayList<>(children.size);
        for (int i = 0; i < children.size; i++) {
            list.add((LayoutFlags) children.content[i]);
        }
        return list;
    }

    public boolean isPlaced() {
        return placed;
    }

    public boolean isMeasurePending() {
        return needsRemeasure;
    }

    public boolean isLayoutPending() {
        return needsRelayout;
    }

    public void addChild(LayoutFlags child) {
        child.parent = this;
        child.depth = depth + 1;
        child.owner = owner;
        children.add(child);
    }

    public TranslationValues getCollapsedConfig() {
        return collapsedConfig;
    }

    public void invalidateLayout() {
        needsRelayout = true;
    }

    public void invalidatePlacement(boolean forceRequest) {
        needsReplace = true;
    }
}
