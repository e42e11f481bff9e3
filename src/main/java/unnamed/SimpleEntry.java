/*
 * A Map.Entry for a FieldMap that orders entries by key. It follows the Map.Entry contract for
 * equality and hashing, so it equals any other entry with an equal key and value. setValue asks
 * the owning map to check mutability before writing.
 */
package unnamed;

import java.util.Map;

public final class SimpleEntry implements Map.Entry, Comparable {
   public final FieldMap map;
   public final Comparable key;
   public Object value;

   public SimpleEntry(FieldMap map, Comparable key, Object value) {
      this.map = map;
      this.key = key;
      this.value = value;
   }

   @Override
   public final int compareTo(Object other) {
      // The cast is unchecked, so comparing with anything other than a SimpleEntry throws
      // ClassCastException, and a null key throws NullPointerException.
      Comparable otherKey = ((SimpleEntry) other).key;
      return this.key.compareTo(otherKey);
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         if (other instanceof Map.Entry) {
            Map.Entry it = (Map.Entry) other;
            Object otherKey = it.getKey();
            if (this.key == null ? otherKey == null : this.key.equals(otherKey)) {
               Object ownValue = this.value;
               Object otherValue = it.getValue();
               if (ownValue == null ? otherValue == null : ownValue.equals(otherValue)) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   @Override
   public final Object getKey() {
      return this.key;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final int hashCode() {
      int keyHash = this.key == null ? 0 : this.key.hashCode();
      int valueHash = this.value == null ? 0 : this.value.hashCode();
      // XOR of the two hashes, with null counting as 0; for example, key "a" with a null value
      // hashes to "a".hashCode().
      return keyHash ^ valueHash;
   }

   @Override
   public final Object setValue(Object value) {
      // Runs before the value changes, so if checkMutable throws, the entry keeps its old value.
      this.map.checkMutable();
      Object oldValue = this.value;
      this.value = value;
      return oldValue;
   }

   @Override
   public final String toString() {
      String keyText = String.valueOf(this.key);
      String valueText = String.valueOf(this.value);
      int keyLength = keyText.length();
      int valueLength = valueText.length();
      // The builder capacity is exact: key "a" and value 1 give 1 + 1 + 1 = 3 characters,
      // producing "a=1".
      return TextConcat.append(new StringBuilder(keyLength + 1 + valueLength), keyText, "=", valueText);
   }
}
