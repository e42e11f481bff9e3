package unnamed;

public final class PendingOp {

    // -1 for start index or length means it wasn't used.

    // 0 none, 1 inserted range, 2 removed range, 3 changed range
    public byte state = 0;
    public int start = -1, length = -1;
    public Object value = null;

    public final DayClock owner;

    public PendingOp(DayClock owner) {
        this.owner = owner;
    }

    public final void flush() {
        RecyclerAdapter adapter = (ListRecyclerAdapter) owner.adapter;
        if (state == 0) {
            return;
        }
        switch (state) {
            case 1:
                adapter.observable.notifyItemRangeInserted(start, length);
                break;
            case 2:
                adapter.observable.notifyItemRangeRemoved(start, length);
                break;
            case 3:
                adapter.observable.notifyItemRangeChanged(start, length, value);
                break;
        }
        // Drop the payload so it is not held after being sent.
        value = null;
        state = 0;
    }

    /**
     * Merging example: a pending change at start 2, length 3 plus an incoming change at start 4,
     * length 4 with the same payload gives start 2, length 8 - 2 = 6.
     */
    public final void changeRange(int start, int length, Object payload) {
        // if there's a 3 not yet flushed, they can be combined together.
        if (
        // currently stored is a change
        state == 3 &&
        // and the start of the change is before or within the current bounds
        (start <= this.start + this.length) &&
        // and end of the change is after or within the current bounds
        (start + length >= this.start) &&
        // and the payload object is exactly the same
        (this.value == payload)) {
            // this is the end of the currently stored change
            final int currentEnd = this.start + this.length;
            // the end of the incoming change
            final int incomingEnd = start + length;
            // the new start is the min value
            this.start = Math.min(start, this.start);
            // the new length starts from the new start, and ends at the max end of both ops.
            this.length = Math.max(currentEnd, incomingEnd) - this.start;
        } else {
            // A different pending op must reach observers first, so notifications keep their
            // order.
            flush();
            this.start = start;
            this.length = length;
            this.value = payload;
            this.state = 3;
        }
    }

    public final void move(int fromPosition, int toPosition) {
        // Moves are never batched; flushing first reports earlier ops before the move.
        flush();
        ((ListRecyclerAdapter) owner.adapter).observable.notifyItemMoved(fromPosition, toPosition);
    }
}
