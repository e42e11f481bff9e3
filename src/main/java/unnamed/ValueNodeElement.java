/*
 * Modifier element that creates a ForwardingHandler2 node holding the Function1. On update, it
 * swaps the existing node's delegate instead of creating a new node.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

final class ValueNodeElement extends ModifierNodeElement {
    public final Function1 value;

    public ValueNodeElement(Function1 value) {
        this.value = value;
    }

    @Override
    public final ModifierNode create() {
        ForwardingHandler2 node = new ForwardingHandler2();
        node.delegate = value;
        return node;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValueNodeElement)) {
            return false;
        }
        // Compares the function by reference, so a newly allocated lambda counts as a change even
        // with the same behavior.
        return value == ((ValueNodeElement) obj).value;
    }

    @Override
    public final void update(ModifierNode modifierNode) {
        ((ForwardingHandler2) modifierNode).delegate = this.value;
    }

    @Override
    public final int hashCode() {
        // Equal elements share one function reference, so hashing that function stays consistent
        // with equals.
        return this.value.hashCode();
    }
}
