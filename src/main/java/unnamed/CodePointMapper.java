/*
 * Maps each code point it receives into a StringBuilder. ASCII letters are folded to upper case
 * and become code points counted from letterBase, each followed by a hair space. ASCII digits
 * become the matching entry of digits when that table is set, and anything else is copied
 * unchanged.
 */
package unnamed;

import java.util.function.IntConsumer;

public final class CodePointMapper implements IntConsumer {
   public final StringBuilder builder;
   public final int letterBase;
   public final int[] digits;

   public CodePointMapper(StringBuilder builder, int letterBase, int[] digits) {
      this.builder = builder;
      this.letterBase = letterBase;
      this.digits = digits;
   }

   @Override
   public final void accept(int codePoint) {
      int upper = codePoint;
      // Example: 'b' (98) folds to 'B' (66) and is written as letterBase + 1.
      if (codePoint >= 97) {
         upper = codePoint;
         if (codePoint <= 122) {
            upper = codePoint - 32;
         }
      }

      StringBuilder builder = this.builder;
      if (upper >= 65 && upper <= 90) {
         // Letters map into the alphabet starting at letterBase, separated by a hair space
         builder.appendCodePoint(this.letterBase + upper - 65);
         builder.append('\u200a');
      } else {
         int[] digits = this.digits;
         if (digits != null && codePoint >= 48 && codePoint <= 57) {
            builder.appendCodePoint(digits[codePoint - 48]);
         } else {
            builder.appendCodePoint(codePoint);
         }
      }
   }
}
