package unnamed;

/** One element of a context chain, found by its key; an element is a chain of itself alone. */
public interface ChainResult extends ChainStep {
    ElementKey getKey();
}
