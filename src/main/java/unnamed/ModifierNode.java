package unnamed;

/**
 * One node of a layout node's modifier chain. kindSet holds the kinds (bit flags) this node
 * implements, aggregateChildKindSet those of this node and every node after it, so a walk can stop
 * early. node is the head of the chain this node belongs to (itself unless it is a delegate).
 */
public abstract class ModifierNode {
    public ModifierNode node = this;
    public int kindSet;
    public int aggregateChildKindSet;
    public ModifierNode parent;
    public ModifierNode child;
    public boolean isAttached;
    /** The coordinator that measures and places this node's layout node at this node's place. */
    public NodeCoordinator coordinator;

    /** Whether a change of this node invalidates the parts of the layout its kinds touch. */
    public boolean shouldAutoInvalidate() {
        return true;
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onReset() {
    }
}
