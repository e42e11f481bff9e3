/*
 * Random-access, read-only list backed by a CompactImmutableMap that builds each entry on request
 * instead of storing entries.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

/** List of a map's entries, read from its alternating key/value array. */
public final class EntrySetView extends IndexedImmutableList {
    public final CompactImmutableMap table;

    public EntrySetView(CompactImmutableMap table) {
        super();
        this.table = table;
    }

    @Override
	public final boolean isRandomAccess() {
		return true;
	}

    @Override
    public final Object get(int index) {
    	CompactImmutableMap table = this.table;
        // Rejects any index outside 0..entryCount-1 before the array is touched.
        Checks.checkElementIndex(index, table.entryCount);
        Object[] pair = table.keysAndValues;
        // Entry i lives at slots 2i and 2i+1, so index 3 reads its key at 6 and its value at 7.
        int j = index + index;
        
        Object key = pair[j];
        // A null key or value throws NullPointerException instead of yielding an entry holding
        // null.
        Objects.requireNonNull(key);
        
        Object value = pair[j + 1];
        Objects.requireNonNull(value);
        
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final int size() {
        return table.entryCount;
    }
}
