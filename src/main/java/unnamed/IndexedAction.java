package unnamed;

/** An action picked by kind. */
public final class IndexedAction {
    public final byte kind;

    public IndexedAction(byte kind) {
        this.kind = kind;
    }
}
