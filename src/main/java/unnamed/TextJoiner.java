/*
 * Holds plain size, holder, flag and stamp fields, and offers join, which builds prefix + first +
 * separator + last.
 */
package unnamed;

import java.util.Objects;

public final class TextJoiner {
   public int size;
   public Object holder;
   public int flag;
   public long stamp;

   public TextJoiner(SourceOwner owner) {
      Objects.requireNonNull(owner);
   }

   public TextJoiner(SinkOwner owner) {
      Objects.requireNonNull(owner);
   }

   public static String join(int last, int first, byte extraLength, String prefix, String separator) {
      // The capacity counts the digits of both numbers plus extraLength; e.g. first 3, last 12 and
      // extraLength 5 give 1 + 5 + 2 = 8. Note that last comes before first in the parameters.
      int capacity = String.valueOf(first).length() + extraLength + String.valueOf(last).length();
      return new StringBuilder(capacity).append(prefix).append(first).append(separator).append(last).toString();
   }

   public TextJoiner() {
   }
}
