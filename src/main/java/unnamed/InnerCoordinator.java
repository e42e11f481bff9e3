package unnamed;

/** The innermost coordinator of a layout node: it measures and places the node's children. */
public final class InnerCoordinator extends NodeCoordinator {
    public InnerCoordinator(LayoutFlags layoutNode) {
        super(layoutNode);
    }
}
