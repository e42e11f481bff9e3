package unnamed;

/** Identifies one kind of element in a context chain; the key object itself is the identity. */
public interface ElementKey {
}
