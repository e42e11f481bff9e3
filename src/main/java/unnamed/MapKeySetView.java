/*
 * An immutable set view over a FieldMapBase: size is the map's totalSize, iteration and membership
 * defer to the map, and copying walks each per-key collection of the backing map in turn.
 */
package unnamed;

import java.util.Iterator;

public final class MapKeySetView extends AbstractImmutableSet {
  public final transient FieldMapBase map;

  public MapKeySetView(FieldMapBase map) {
    this.map = map;
  }

  @Override
  public final AbstractRandomAccessList newIterator() {
    return new MapKeyIterator(map);
  }

  @Override
  public final boolean contains(Object o) {
    return map.containsValue(o);
  }

  @Override
  public final Iterator iterator() {
    return new MapKeyIterator(map);
  }

  // Copies the elements of every per-key collection into the array, starting at offset.
  @Override
  public final int copyIntoArray(Object[] array, int offset) {
    // Each collection's copyIntoArray returns the next free index, which becomes the next offset,
    // so elements land contiguously and the final index is returned.
    ListIter iterator = ((AudioDescriptorSet) map.backingMap.values()).listIterator(0);
    while (iterator.hasNext()) {
      offset = ((AbstractImmutableSet) iterator.next()).copyIntoArray(array, offset);
    }
    return offset;
  }

  @Override
  public final int size() {
    return map.totalSize;
  }
}
