package unnamed;

/** Ways from a modifier node to its layout node, coordinator and owner, and a stack helper. */
public final class NodeUtils {
    private NodeUtils() {
    }

    public static NodeCoordinator requireCoordinator(Object node, int kind) {
        NodeCoordinator coordinator = ((ModifierNode) node).coordinator;
        if (coordinator == null) {
            throw new IllegalStateException("Required coordinator of kind " + kind + " is not set");
        }
        return coordinator;
    }

    public static LayoutFlags requireLayoutNode(Object node) {
        return requireCoordinator(node, 0).layoutNode;
    }

    public static Object requireOwner(Object node) {
        Object owner = requireLayoutNode(node).owner;
        if (owner == null) {
            throw new IllegalStateException("This node does not have an owner.");
        }
        return owner;
    }

    /** The last element of the stack, removed, or null when it is null or empty. */
    public static ModifierNode pop(MutableVector stack) {
        if (stack == null || stack.size == 0) {
            return null;
        }
        return (ModifierNode) stack.removeAt(stack.size - 1);
    }

    /** Pushes the head nodes of the children of node's layout node, the last child first. */
    public static void addChildren(MutableVector stack, ModifierNode node) {
        MutableVector children = requireLayoutNode(node).getChildren();
        for (int i = children.size - 1; i >= 0; i--) {
            stack.add(((LayoutFlags) children.content[i]).nodes.head);
        }
    }
}
