package unnamed;

/**
 * Equality is by scope identity (==), not scope.equals.
 */
final class NodeFactory extends k94 {
    public final fb2 scope;

    public NodeFactory(fb2 scope) {
        this.scope = scope;
    }

    @Override
    public final e94 e() {
        ScopeNode node = new ScopeNode();
        node.scope = this.scope;
        return node;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NodeFactory)) {
            return false;
        }
        fb2 otherScope = ((NodeFactory) obj).scope;
        fb2 ownScope = this.scope;
        return ownScope == otherScope;
    }

    @Override
    public final void f(e94 modifierNode) {
        ScopeNode node = (ScopeNode) modifierNode;
        // Rebinds the reused node to this factory's scope instead of creating a new one.
        node.scope = this.scope;
    }

    @Override
    public final int hashCode() {
        // Stays consistent with equals, since the same scope instance always gives the same hash.
        return this.scope.hashCode();
    }
}
