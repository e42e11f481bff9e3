/*
 * Lets one holder claim the slot at a time. tryClaim atomically swaps owner from null to
 * SlotTokens.token and fails if it is already set. release clears owner and returns
 * EMPTY_GESTURES.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class OwnerSlot extends ClaimableTask {
    public final AtomicReference owner = new AtomicReference(null);

    @Override
    public final ResumeHandle[] release(SlotPool res) {
        StatePool pool = (StatePool) res;
        this.owner.set(null);
        return EnglishKeys.EMPTY_GESTURES;
    }

    @Override
    public final boolean tryClaim(SlotPool slotPool) {
        StatePool pool = (StatePool) slotPool;
        AtomicReference atomicReference = this.owner;
        if (!atomicReference.compareAndSet(null, SlotTokens.token)) {
            return false;
        }
        return true;
    }
}
