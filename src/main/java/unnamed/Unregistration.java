/*
 * Removes a listener from the owner's ListenerList under the owner's primary lock. It does so only
 * while the 4-bit field in bits 27 to 30 of the owner's AtomicInteger still equals the slot's
 * value, and it lowers the counter by one in the same step.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Kind 0: removes an error listener from its TaggedPayload if it is still of the generation in slot. */
public final class Unregistration implements Runnable {
    public final ErrorListener listener;
    public final TaggedPayload owner;
    public final IntHolder slot;
    public final byte kind;

    public Unregistration(ErrorListener listener, TaggedPayload owner, IntHolder slot, byte kind) {
        this.listener = listener;
        this.owner = owner;
        this.slot = slot;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (owner.primary) {
            AtomicInteger counter = (AtomicInteger) owner.tertiary;
            int current;
            // The compare-and-set loop retries if the counter changed between the read and the
            // write, so the decrement and the generation check apply to the same value; if the
            // field stops matching, nothing is removed.
            do {
                current = counter.get();
                // Example: current 0x18000003 shifted right by 27 gives 3, and masked with 0xf it
                // is still 3, so only slot.value 3 passes.
                if ((current >>> 27 & 0xf) != slot.value) {
                    return;
                }
            } while (!counter.compareAndSet(current, current - 1));
            ((ListenerList) owner.quaternary).remove(listener);
        }
    }
}
