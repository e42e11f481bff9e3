package unnamed;

/** A modifier node that gives its layout node accessibility properties. */
public interface SemanticsModifier {
    /** Whether the node currently contributes its properties: while it is attached. */
    default boolean isActive() {
        return ((ModifierNode) this).isAttached;
    }

    /** Whether the node merges its descendants' properties into its own; no unless it says so. */
    default boolean isMerging() {
        return false;
    }
}
