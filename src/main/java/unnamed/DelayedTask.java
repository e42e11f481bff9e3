package unnamed;

public abstract class DelayedTask implements Runnable, Comparable, kotlinx.coroutines.DisposableHandle {
    public long nanos;
    private volatile Object _heap;

    public int index;

    public DelayedTask(final long nanos) {
        this.nanos = nanos;
        this.index = -1;
    }

    @Override
    public final void dispose() {
        synchronized (this) {
            final Object _heap = this._heap;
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
                    final Object current = this._heap;
                    if (current instanceof PriorityHeap) {
                        priorityHeap = (PriorityHeap) current;
                    }
                    if (priorityHeap != null) {
                        heapOwner.removeAt(this.index);
                    }
                }
            }
            this._heap = DelayedTasks.CLOSED;
        }
    }

    public final int scheduleNanos(long now, final HeapOwner heapOwner, final TaskQueue taskQueue) {
        synchronized (this) {
            if (this._heap == DelayedTasks.CLOSED) {
                return 2;
            }
            synchronized (heapOwner) {
                final DelayedTask[] tasks = heapOwner.heap;
                DelayedTask peek;
                if (tasks != null) {
                    peek = tasks[0];
                } else {
                    peek = null;
                }
                final int mode = TaskQueue.MODE;
                boolean completed = true;
                if (UnsafeAccess.UNSAFE.getIntVolatile(taskQueue, TaskQueue.STATE_OFFSET) != 1) {
                    completed = false;
                }
                if (!completed) {
                    if (peek == null) {
                        heapOwner.baseNanos = now;
                    } else {
                        final long firstNanos = peek.nanos;
                        if (firstNanos - now < 0L) {
                            now = firstNanos;
                        }
                        final long baseNanos = heapOwner.baseNanos;
                        if (now - baseNanos > 0L) {
                            heapOwner.baseNanos = now;
                        } else {
                            now = baseNanos;
                        }
                    }
                    if (this.nanos - now < 0L) {
                        this.nanos = now;
                    }
                    heapOwner.offer(this);
                    return 0;
                }
                return 1;
            }
        }
    }

    @Override
    public final int compareTo(final Object o) {
        final long nanos = this.nanos;
        final long nanos2 = ((DelayedTask) o).nanos;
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
