/*
 * Keys a SourceNode by an UpdateLambda: e() builds a new node holding the source, and f() moves
 * the current source onto an existing node. Equality compares source by reference and hashCode
 * follows source.hashCode(), so equal keys always hash alike.
 */
package unnamed;

final class SourceKey extends k94 {
    public final UpdateLambda source;

    public SourceKey(UpdateLambda source) {
        this.source = source;
    }

    @Override
    public e94 e() {
        SourceNode node = new SourceNode();
        node.source = source;
        // node.source is set before the SourceAction of kind 2 is built around the node and
        // attached through a SourceUpdater.
        SourceAction delegator = new SourceAction(node, (byte) 2);
        SourceUpdater sourceUpdater = new SourceUpdater();
        sourceUpdater.action = delegator;
        node.attach(sourceUpdater);
        return node;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SourceKey)) return false;
        SourceKey element = (SourceKey) other;
        return source == element.source;
    }

    @Override
    public void f(e94 modifierNode) {
        // A node that is not a SourceNode throws ClassCastException on this cast.
        SourceNode node = (SourceNode) modifierNode;
        node.source = source;
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }
}
