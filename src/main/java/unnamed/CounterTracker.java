/*
 * Counter on an AtomicLong that starts at Integer.MAX_VALUE and is set to zero by reset; NO_LIMIT
 * is one shared CounterLimit.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class CounterTracker extends ResettableCounter {
  public static final CounterLimit NO_LIMIT = new CounterLimit((byte) 0);
  public final AtomicLong counter;

  public CounterTracker() {
    this.counter = new AtomicLong(Integer.MAX_VALUE);
  }

  @Override
  public final void reset() {
    this.counter.set(0L);
  }
}
