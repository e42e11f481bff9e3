/*
 * An entry whose key and value are copied from the iterator's most recent entry. setValue writes
 * through to the StateMap only while the map's modCount still matches the iterator's expected
 * count. Otherwise it reports a concurrent modification and returns null without changing
 * anything.
 */
package unnamed;

import java.util.Map;

public final class SnapshotEntry implements Map.Entry, EntryBase {
    public final MapEntryIterator owner;
    public final Object key;
    public Object value;

    public SnapshotEntry(MapEntryIterator holder) {
        this.owner = holder;
        Map.Entry lastRead = holder.lastEntry;
        // getClass() serves as a null check, so this throws NullPointerException if no entry has
        // been read yet.
        lastRead.getClass();
        this.key = lastRead.getKey();
        Map.Entry lastRead2 = holder.lastEntry;
        lastRead2.getClass();
        this.value = lastRead2.getValue();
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
    public final Object setValue(Object newValue) {
        MapEntryIterator holder = this.owner;
        StateMap entry = holder.map;
        if (entry.readRecord().modCount == holder.expectedModCount) {
            Object oldValue = this.value;
            entry.put(key,  newValue);
            // The local copy is updated too, so getValue matches the map after the write.
            this.value = newValue;
            return oldValue;
        }
        ErrorReporter2.reportConcurrentModification();
        return null;
    }
}
