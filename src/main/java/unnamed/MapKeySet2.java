/*
 * Presents the keys of a LinkedEntryMap as a set: size and membership come straight from the map,
 * and iteration uses a LinkedSetIterator given keyType and the map. EMPTY wraps
 * LinkedEntryMap.EMPTY, with WatchFaceRef.NONE as both type values.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapKeySet2 extends SizedAbstractSet implements ImmutableSetView, Collection, ReadOnlyMarker {
   public final Object keyType;
   public final Object valueType;
   public static final MapKeySet2 EMPTY;
   public final LinkedEntryMap map;

   static {
      WatchFaceRef none = WatchFaceRef.NONE;
      EMPTY = new MapKeySet2(none, none, LinkedEntryMap.EMPTY);
   }

   public MapKeySet2(Object keyType, Object valueType, LinkedEntryMap map) {
      this.keyType = keyType;
      this.valueType = valueType;
      this.map = map;
   }

   @Override
   public final int getSize() {
      return this.map.size;
   }

   @Override
   public final boolean contains(Object element) {
      return this.map.containsKey(element);
   }

   @Override
   public final Iterator iterator() {
      return new LinkedSetIterator(this.keyType, this.map);
   }
}
