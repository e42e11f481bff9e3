/*
 * Immutable triple of longs whose equality and hashing use all three values while ordering uses
 * only the first.
 */
package unnamed;

import java.util.Objects;

public final class LongTriple implements Comparable {
   public final long first;
   public final long second;
   public final long third;


   public LongTriple(long first, long second, long third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final int compareTo(Object other) {
      // Returns 0 for (1, 2, 3) and (1, 9, 9) although equals is false for them, so sorted sets
      // and maps using this order keep only one of such triples.
      long otherFirst = ((LongTriple)other).first;
      return Long.compare(this.first, otherFirst);
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof LongTriple)) {
         return false;
      } else {
         LongTriple triple = (LongTriple)other;
         long mine = this.first;
         long theirs = triple.first;
         if(mine != theirs) {
            return false;
         } else {
            mine = this.second;
            theirs = triple.second;
            if(mine != theirs) {
               return false;
            } else {
               mine = this.third;
               theirs = triple.third;
               return mine == theirs;
            }
         }
      }
   }

   @Override
   public final int hashCode() {
      // Objects.hash boxes the three longs on each call.
      return Objects.hash(this.first, this.second, this.third);
   }
}
