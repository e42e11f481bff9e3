package unnamed;

/** The heap of delayed tasks of one event loop; baseNanos is the time the delays are counted from. */
public final class HeapOwner extends PriorityHeap {

    public long baseNanos;

    public HeapOwner(long baseNanos) {
        this.baseNanos = baseNanos;
    }
}
