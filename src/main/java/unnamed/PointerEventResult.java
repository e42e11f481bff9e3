package unnamed;

/** The changes built for one event, by pointer id, and the event they came from. */
public final class PointerEventResult {
    public final LongKeyMap changes;
    public final PointerEventBatch batch;

    public PointerEventResult(LongKeyMap changes, PointerEventBatch batch) {
        this.changes = changes;
        this.batch = batch;
    }
}
