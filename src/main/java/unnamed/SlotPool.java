/*
 * Hands out reusable slots from a growable array under the pool's own lock and counts how many are
 * in use. acquire scans round-robin from where the last scan stopped, creating slots lazily and
 * doubling the array once every slot is taken, until a slot accepts allocateLocked. release has
 * the slot free itself and resumes the continuations it returns outside the lock. Once getFlow has
 * been called, each change in count is also sent to that flow.
 */
package unnamed;

import java.util.Arrays;

/**
 * {@link SlotPool} is a slot allocator
 */
public abstract class SlotPool {
    /**
     * Null until the first acquire; it grows by doubling and never shrinks.
     */
    public ClaimableTask[] pool;
    /**
     * Where the next scan starts; it is reset to 0 when the last slot is released.
     */
    public int index;
    public int count;
    public SubscriptionCountFlow emitter;
    /**
     * Creates a new slot for the pool.
     */
    public ClaimableTask createSlot() {
        IndexedSlot slot = new IndexedSlot();
        slot.index = -1L;
        return slot;
    }

    /**
     * Provides an array for the slots to be stored in.
     */
    public ClaimableTask[] createSlotArray() { return new IndexedSlot[2]; }

    /**
     * Tries to acquire a free slot from the pool.
     */
    public final ClaimableTask acquire() {
        ClaimableTask[] pool;
        final ClaimableTask result;
        SubscriptionCountFlow flow;
        synchronized (this) {
            pool = this.pool;
            if (pool == null) {
                pool = createSlotArray();
                this.pool = pool;
            } else if (count >= pool.length) {
                pool = Arrays.copyOf(pool, pool.length * 2);
                this.pool = pool;
            }
            int index = this.index;
            while(true) {
                ClaimableTask rb = pool[index];
                if (rb == null) {
                    rb = createSlot();
                    pool[index] = rb;
                }
                index++;
                // Wrapping to 0 lets the scan go on from the previous stop around the whole array.
                if (index >= pool.length) {
                    index = 0;
                }
                if (rb.allocateLocked(this)) {
                    result = rb;
                    break;
                }
            }
            this.index = index;
            count++;
            flow = emitter;
        }
        // The flow is updated outside the lock through the reference captured inside it.
        if (flow != null) {
            flow.increment(1);
        }
        return result;
    }

    /**
     * Frees the slot.
     */
    public final void release(ClaimableTask slot) {
        MutatePriority[] cf2;
        SubscriptionCountFlow pool;
        int free;
        int i;
        int j;
        synchronized (this) {
            // Reported to the flow as a change of -1 in the number of slots in use.
            free = -1;
            i = count - 1;
            count = i;
            pool = emitter;
            if (i == 0) {
                index = 0;
            }
            // The slot frees itself while the lock is held; the continuations it returns are
            // resumed only after the lock is released, and null entries are skipped.
            cf2 = slot.freeLocked(this);
        }
        j = 0;
        int length = cf2.length;
        while (j < length) {
            MutatePriority rb2 = cf2[j];
            if (rb2 != null) {
                rb2.resumeWith(kotlin.Unit.INSTANCE);
            }
            j++;
        }
        if (pool != null) {
            pool.increment(free);
        }
    }

    /**
     * Slot allocations flow.
     */
    public final SubscriptionCountFlow getFlow() {
        SubscriptionCountFlow this_$iv;
        synchronized (this) {
            this_$iv = emitter;
            if (this_$iv == null) {
                OverflowPolicy emitter$this$iv$iv = OverflowPolicy.DROP_OLDEST;
                int i = count;
                // Created on first request and seeded through tryEmit with the current count, so
                // it starts from the number of slots in use.
                this_$iv = new SubscriptionCountFlow(1, Integer.MAX_VALUE, emitter$this$iv$iv);
                this_$iv.tryEmit(i);
                emitter = this_$iv;
            }
        }
        return this_$iv;
    }
}
