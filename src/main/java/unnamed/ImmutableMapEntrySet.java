/*
 * A list of the entries of an ArrayImmutableMap, read from its interleaved keysAndValues array.
 * Each get builds a new immutable entry, and size follows the map's entryCount.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableMapEntrySet extends ImmutableListBase {
    public final ArrayImmutableMap source;

    public ImmutableMapEntrySet(ArrayImmutableMap map) {
        super((byte) 0);
        this.source = map;
    }

    @Override
    public final Object get(int i) {
        ArrayImmutableMap map = this.source;
        BoundsChecks.checkIndex(i, map.entryCount);
        Object[] objArr = map.keysAndValues;
        // Keys and values are stored alternately
        int i2 = i + i;
        // Entry 3 takes its key from slot 6 and its value from slot 7; both must be non-null.
        Object obj = objArr[i2];
        Objects.requireNonNull(obj);
        Object obj2 = objArr[i2 + 1];
        Objects.requireNonNull(obj2);
        return new AbstractMap.SimpleImmutableEntry(obj, obj2);
    }

    @Override
    public final int size() {
        return this.source.entryCount;
    }
}
