/*
 * Holds a mutable flag and counter; clone() returns a shallow field-by-field copy made by
 * Object.clone.
 */
package unnamed;

public final class CloneableState implements Cloneable {
   public boolean enabled;
   public int count;

   @Override
   public final CloneableState clone() {
      try {
         Object copy = super.clone();
         CloneableState state = (CloneableState)copy;
         return state;
      } catch (CloneNotSupportedException e) {
         // This cannot happen, because the class implements Cloneable and so Object.clone does not
         // throw here.
         throw new AssertionError(e.getMessage(), e);
      }
   }
}
