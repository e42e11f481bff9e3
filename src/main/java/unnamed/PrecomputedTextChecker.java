/*
 * Reports whether text is already precomputed, accepting either the platform PrecomputedText or
 * PrecomputedSequence.
 */
package unnamed;

import android.text.PrecomputedText;

public final class PrecomputedTextChecker extends CheckerBase {
   public PrecomputedTextChecker(byte b) {
      super(b);
   }

   @Override
   public final boolean isPrecomputed(CharSequence sequence) {
      return sequence instanceof PrecomputedText || sequence instanceof PrecomputedSequence;
   }
}
