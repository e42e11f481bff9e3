/*
 * Pairs an arbitrary value with a one-byte tag, and the constructor takes the value before the
 * tag.
 */
package unnamed;

public final class TaggedValue {
   public final byte tag;
   public final Object value;

   public TaggedValue(Object value, byte tag) {
      this.tag = tag;
      this.value = value;
   }
}
