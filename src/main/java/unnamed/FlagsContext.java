/*
 * Value pair of an Android Context and an optional supplier of hermetic file overrides. The
 * supplier may be null, and equality, hashing and the string form all accept that case.
 */
package unnamed;

import android.content.Context;

public final class FlagsContext {
   public final Context context;
   public final Supplier2 hermeticFileOverrides;

   public FlagsContext(Context context, Supplier2 hermeticFileOverrides) {
      this.context = context;
      this.hermeticFileOverrides = hermeticFileOverrides;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (other != this) {
         if (other instanceof FlagsContext) {
            FlagsContext that = (FlagsContext) other;
            if (this.context.equals(that.context)) {
               Supplier2 own = this.hermeticFileOverrides;
               Supplier2 theirs = that.hermeticFileOverrides;
               // A null supplier matches only another null. Otherwise this object's supplier
               // decides through equals, so a non-null one against null is unequal.
               if (own == null) {
                  if (theirs == null) {
                     return result;
                  }
               } else if (own.equals(theirs)) {
                  return result;
               }
            }
         }

         return false;
      } else {
         return result;
      }
   }

   @Override
   public final int hashCode() {
      // Same multiply-by-1000003-then-XOR scheme as the other value types, with a null supplier
      // counting as 0.
      int hash = this.context.hashCode() ^ 1000003;
      hash *= 1000003;
      Supplier2 overrides = this.hermeticFileOverrides;
      int overridesHash;
      if (overrides == null) {
         overridesHash = 0;
      } else {
         overridesHash = overrides.hashCode();
      }

      return hash ^ overridesHash;
   }

   @Override
   public final String toString() {
      String contextText = this.context.toString();
      int length = contextText.length();
      String overridesText = String.valueOf(this.hermeticFileOverrides);
      // The capacity is worked out in advance. The two fixed labels take 45 chars
      // ("FlagsContext{context=" is 21 and ", hermeticFileOverrides=" is 24), and the 1 is the
      // closing brace. String.valueOf prints a null supplier as null.
      StringBuilder builder = new StringBuilder(length + 45 + overridesText.length() + 1);
      MathUtil.appendAll(builder, "FlagsContext{context=", contextText, ", hermeticFileOverrides=", overridesText);
      builder.append("}");
      return builder.toString();
   }
}
