/*
 * Iterates over exactly one value: hasNext stays true until next has returned the value once,
 * after which next calls Assertions.throwNoSuchElement.
 */
package unnamed;

public final class SingleItemIterator extends AbstractRandomAccessList {
   public final Object value;
   public boolean consumed;

   public SingleItemIterator(Object value) {
      super((byte) 7);
      this.value = value;
   }

   @Override
   public final boolean hasNext() {
      return !this.consumed;
   }

   @Override
   public final Object next() {
      if (!this.consumed) {
         this.consumed = true;
         return this.value;
      } else {
         Assertions.throwNoSuchElement();
         return null;
      }
   }
}
