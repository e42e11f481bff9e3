/*
 * One-shot claim on a SlotPool: prepare records the pool's counter once, and wake releases the
 * claim and collects the ready continuations.
 */
package unnamed;

public final class ScheduledWakeup extends ClaimableTask {
   public long pendingTime = -1L;
   public WakeupHandle current;

   @Override
   public final boolean prepare(SlotOwner owner) {
      SlotPool pool = (SlotPool) owner;
      // A non-negative pendingTime means the slot is already claimed, so prepare keeps failing
      // until wake resets it to -1.
      if (this.pendingTime >= 0L) {
         return false;
      }
      long time = pool.counter;
      // Keeps pool.earliest at the lowest counter value claimed so far.
      if (time < pool.earliest) {
         pool.earliest = time;
      }

      this.pendingTime = time;
      return true;
   }

   @Override
   public final TaskContinuation[] wake(SlotOwner owner) {
      SlotPool pool = (SlotPool) owner;
      long time = this.pendingTime;
      this.pendingTime = -1L;
      this.current = null;
      return pool.collectReady(time);
   }
}
