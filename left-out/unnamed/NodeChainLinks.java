package unnamed;

/** Builds the accessibility link of a layout node from its first semantics modifier and its config. */
public final class NodeChainLinks {
    private NodeChainLinks() {
    }

    public static NodeChainLink create(LayoutFlags layoutNode, boolean mergingEnabled) {
        ModifierNode node = layoutNode.nodes.head;
        while (node != null && (node.kindSet & 8) == 0) {
            node = node.child;
        }
        TranslationValues config = layoutNode.getCollapsedConfig();
        return new NodeChainLink(node != null ? node : layoutNode.nodes.tail, mergingEnabled, layoutNode,
                config != null ? config : new TranslationValues());
    }
}
