package unnamed;

/**
 * A node that hands part of its work to a chain of delegate nodes (linked through child).
 * selfKindSet holds the kinds this node implements itself, apart from its delegates'.
 */
public abstract class DelegatingNode extends ModifierNode {
    public int selfKindSet;
    public ModifierNode delegate;
}
