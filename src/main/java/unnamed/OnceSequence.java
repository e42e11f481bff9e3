/*
 * Sequence wrapper that can be iterated only once. The first iterator call takes the inner
 * sequence out of the reference and leaves null behind.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.sequences.Sequence;

public final class OnceSequence implements Sequence {
   public final AtomicReference sequenceRef;

   public OnceSequence(Sequence sequence) {
      this.sequenceRef = new AtomicReference<>(sequence);
   }

   @Override
   public final Iterator iterator() {
      // getAndSet makes the hand-off atomic, so among concurrent callers only one receives the
      // inner sequence; every later call reaches failState.
      Sequence sequence = (Sequence) this.sequenceRef.getAndSet(null);
      Iterator iterator;
      if (sequence != null) {
         iterator = sequence.iterator();
      } else {
         iterator = null;
         ModeDispatcher.failState("This sequence can be consumed only once.");
      }

      return iterator;
   }
}
