package unnamed;

/**
 * The modifier nodes of a layout node, from head to tail, and the coordinator that measures the
 * node itself (innerCoordinator); coordinator is the outermost one.
 */
public final class NodeChain {
    public final LayoutFlags layoutNode;
    public final InnerCoordinator innerCoordinator;
    public NodeCoordinator coordinator;
    public final ModifierNode tail;
    public ModifierNode head;

    public NodeChain(LayoutFlags layoutNode) {
        this.layoutNode = layoutNode;
        this.innerCoordinator = new InnerCoordinator(layoutNode);
        this.coordinator = innerCoordinator;
        this.tail = new ModifierNode() {
        };
        this.tail.coordinator = innerCoordinator;
        this.innerCoordinator.tail = tail;
        this.head = tail;
    }

    /** Whether a node of the chain is of one of the kinds in mask. */
    public boolean has(int mask) {
        return (head.aggregateChildKindSet & mask) != 0;
    }

    /** Puts node in front of the chain and works out the kinds below each node again. */
    public void prepend(ModifierNode node) {
        node.child = head;
        head.parent = node;
        node.coordinator = coordinator;
        head = node;
        int aggregate = 0;
        for (ModifierNode n = tail; n != null; n = n.parent) {
            aggregate |= n.kindSet;
            n.aggregateChildKindSet = aggregate;
        }
    }
}
