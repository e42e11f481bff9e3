/*
 * Creates ScopeNode instances carrying a Function1 scope and updates existing ones: e() builds a
 * new node with the factory's scope, and f() copies that scope onto the node it is given. Two
 * factories are equal only when they hold the very same scope reference, and hashCode uses that
 * scope's hash, which stays consistent with this equality.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

final class NodeFactory extends k94 {
    public final Function1 scope;

    public NodeFactory(Function1 scope) {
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
        Function1 otherScope = ((NodeFactory) obj).scope;
        Function1 ownScope = this.scope;
        return ownScope == otherScope;
    }

    @Override
    public final void f(e94 modifierNode) {
        // A node that is not a ScopeNode makes this cast throw ClassCastException.
        ScopeNode node = (ScopeNode) modifierNode;
        node.scope = this.scope;
    }

    @Override
    public final int hashCode() {
        return this.scope.hashCode();
    }
}
