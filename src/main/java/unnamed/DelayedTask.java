/*
 * A runnable task scheduled at a nanosecond time and ordered by that time through compareTo. _heap
 * records which heap holds the task, or CLOSED once it has been disposed, and index is its
 * position in that heap. dispose takes the task's lock and then the owner heap's lock to remove
 * the task before closing it. After closing, setHeap refuses to attach the task again.
 */
package unnamed;

public abstract class DelayedTask implements Runnable, Comparable, kotlinx.coroutines.DisposableHandle {
    public long nanos;
    private volatile Object _heap;

    public int index;

    public DelayedTask(final long nanos) {
        this.nanos = nanos;
        // An index of -1 means the task is not yet at any position in a heap.
        this.index = -1;
    }

    @Override
    public final void dispose() {
        synchronized (this) {
            final Object _heap = this._heap;
            // A task that is already disposed returns at once, so calling dispose again does
            // nothing.
            if (_heap == DelayedTasks.CLOSED) {
                return;
            }
            PriorityHeap priorityHeap = null;
            PriorityHeap owner = null;
            if (_heap instanceof HeapOwner) {
                owner = (HeapOwner) _heap;
            }
            final PriorityHeap heapOwner = owner;
            if (heapOwner != null) {
                synchronized (heapOwner) {
                    // _heap is read again under the owner's lock, so removal uses the state as it
                    // stands while the heap is held.
                    final Object current = this._heap;
                    if (current instanceof PriorityHeap) {
                        priorityHeap = (PriorityHeap) current;
                    }
                    if (priorityHeap != null) {
                        heapOwner.removeAt(this.index);
                    }
                }
            }
            // Marking the task CLOSED after removal is what makes a later setHeap fail with
            // "Failed requirement.".
            this._heap = DelayedTasks.CLOSED;
        }
    }

    @Override
    public final int compareTo(final Object o) {
        final long nanos = this.nanos;
        final long nanos2 = ((DelayedTask) o).nanos;
        // Comparing the sign of the difference, not the raw values, keeps the order correct when
        // nanos values wrap past Long.MAX_VALUE.
        if (nanos - nanos2 > 0L) {
            return 1;
        }
        if (this.nanos - nanos2 < 0L) {
            return -1;
        }
        return 0;
    }

    public final void setHeap(final HeapOwner heapOwner) {
        if (this._heap != DelayedTasks.CLOSED) {
            this._heap = heapOwner;
            return;
        }
        ModeDispatcher.failArgument("Failed requirement.");
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + nanos + "]";
    }
}
