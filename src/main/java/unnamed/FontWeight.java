/*
 * Value type for a font weight between 1 and 1000, ordered, compared and hashed by its number
 * alone. The static block makes nine weights from 100 to 900 and keeps four of them as named
 * constants, with SEMI_BOLD also exposed under a second name.
 */
package unnamed;

public final class FontWeight implements Comparable {
   public static final FontWeight SEMI_BOLD;
   public static final FontWeight NORMAL;
   public static final FontWeight MEDIUM;
   public static final FontWeight SEMI_BOLD_COPY;
   public static final FontWeight BOLD;
   public final int weight;


   static {
      // Slots 0 to 8 hold 100 through 900 in steps of 100.
      FontWeight[] weights = new FontWeight[9];
      weights[0] = new FontWeight(100);
      weights[1] = new FontWeight(200);
      weights[2] = new FontWeight(300);
      FontWeight normal = new FontWeight(400);
      FontWeight medium = new FontWeight(500);
      SEMI_BOLD = new FontWeight(600);
      FontWeight bold = new FontWeight(700);
      FontWeight extraBold = new FontWeight(800);
      FontWeight black = new FontWeight(900);
      NORMAL = normal;
      MEDIUM = medium;
      // SEMI_BOLD_COPY is the same object as SEMI_BOLD, so the two match even by ==.
      SEMI_BOLD_COPY = SEMI_BOLD;
      BOLD = bold;
      weights[3] = NORMAL;
      weights[4] = MEDIUM;
      weights[5] = SEMI_BOLD_COPY;
      weights[6] = BOLD;
      weights[7] = extraBold;
      weights[8] = black;
      kotlin.collections.CollectionsKt.listOf(weights);
   }

   public FontWeight(int weight) {
      // The field is set before the check. Example: 1 and 1000 pass, while 0 and 1001 reach
      // Checks.argumentFailed with the value in its message.
      this.weight = weight;
      boolean inRange;
      if(1 <= weight && weight < 1001) {
         inRange = true;
      } else {
         inRange = false;
      }

      if(!inRange) {
         Checks.argumentFailed("Font weight can be in range [1, 1000]. Current value: " + weight);
      }

   }

   @Override
   public final int compareTo(Object other) {
      return Equality.compare(this.weight, ((FontWeight)other).weight);
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof FontWeight)) {
         return false;
      } else {
         int otherWeight = ((FontWeight)other).weight;
         return this.weight == otherWeight;
      }
   }

   @Override
   public final int hashCode() {
      // Equal weights give equal hash codes, matching equals.
      return this.weight;
   }

   @Override
   public final String toString() {
      return Interpolator3.concat("FontWeight(weight=", this.weight, ")");
   }
}
