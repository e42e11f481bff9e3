/*
 * A sorted map that keeps up to 16 entries in a sorted array searched by binary search and puts
 * any further entries into a TreeMap, so lookups check the array first and then the overflow. Each
 * array key stays below every overflow key: insert pushes the array's largest entry into the
 * overflow when the array is full, and removeAt pulls the smallest overflow entry back to refill
 * it. Every mutator goes through ensureMutable, which throws once immutable is set. size is the
 * array count plus the overflow size.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap extends AbstractMap {
    public static final int DEFAULT_MODE = 0;
    /**
     * Number of filled slots at the front of entries, between 0 and 16; slots at or past this
     * index are not live.
     */
    public int count;
    /**
     * Created on the first entrySet call and reused after that.
     */
    public volatile EntrySetView entrySetCache;
    public Object[] entries;
    /**
     * Starts as the shared empty map and becomes a TreeMap, together with its descending view
     * below, on the first write through overflowMap.
     */
    public Map overflow = Collections.EMPTY_MAP;
    /**
     * Once true, each mutating method throws through ensureMutable.
     */
    public boolean immutable;
    public Map descendingOverflow = Collections.EMPTY_MAP;

    public final Set overflowEntrySet() {
        Map map = this.overflow;
        if (map.isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return map.entrySet();
    }

    public final Object insert(Comparable comparable, Object obj) {
        ensureMutable();
        int binarySearch = binarySearch(comparable);
        // An existing key keeps its slot; only its value is replaced, and the old value is
        // returned.
        if (binarySearch >= 0) {
            return ((SortedEntry) this.entries[binarySearch]).setValue(obj);
        }
        ensureMutable();
        // The array is allocated lazily with 16 slots, and again after clear has dropped it.
        if (this.entries == null) {
            this.entries = new Object[16];
        }
        int index = -(binarySearch + 1);
        // For example, with 16 entries and a key above all of them, binarySearch returns -17,
        // giving index 16, so the pair goes to the overflow.
        if (index >= 16) {
            return overflowMap().put(comparable, obj);
        }
        // A full array pushes its last entry into the overflow map
        if (this.count == 16) {
            SortedEntry last = (SortedEntry) this.entries[15];
            this.count--;
            overflowMap().put(last.key, last.value);
        }
        Object[] objArr = this.entries;
        // Shifts slots index to 14 right by one; slot 15 is either empty or was just moved to the
        // overflow, so no live entry is lost. Inserting at index 3 moves 12 slots.
        System.arraycopy(objArr, index, objArr, index + 1, 15 - index);
        this.entries[index] = new SortedEntry(this, comparable, obj);
        this.count++;
        return null;
    }

    public final SortedEntry entryAt(int index) {
        // Slots at or past count are rejected even though the array itself is larger.
        if (index < this.count) {
            return (SortedEntry) this.entries[index];
        }
        throw new ArrayIndexOutOfBoundsException(index);
    }

    @Override
    public final void clear() {
        ensureMutable();
        if (this.count != 0) {
            // Dropping the array makes the next insert allocate a fresh one.
            this.entries = null;
            this.count = 0;
        }
        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }
    }

    @Override
    public final boolean containsKey(Object obj) {
        Comparable comparable = (Comparable) obj;
        if (binarySearch(comparable) >= 0 || this.overflow.containsKey(comparable)) {
            return true;
        }
        return false;
    }

    /** Returns the index of the key, or -(insertion point + 1) if it is absent. */
    public final int binarySearch(Comparable comparable) {
        int mid;
        int low;
        int high;
        int size = this.count;
        int last = size - 1;
        // Comparing with the last entry first makes ascending appends cost one comparison; with
        // count 5 and a larger key the result is -6, meaning insertion index 5.
        if (last >= 0) {
            int compareTo = comparable.compareTo(((SortedEntry) this.entries[last]).key);
            if (compareTo > 0) {
                return -(size + 1);
            }
            if (compareTo == 0) {
                return last;
            }
            high = last;
            low = 0;
        } else {
            high = last;
            low = 0;
        }
        // For an empty array high is -1, so the loop is skipped and -1 is returned, meaning
        // insertion index 0.
        while (low <= high) {
            mid = (low + high) / 2;
            int compareTo2 = comparable.compareTo(((SortedEntry) this.entries[mid]).key);
            if (compareTo2 < 0) {
                high = mid - 1;
            } else if (compareTo2 <= 0) {
                return mid;
            } else {
                low = mid + 1;
            }
        }
        return -(low + 1);
    }

    public final Object removeAt(int index) {
        ensureMutable();
        Object obj = ((SortedEntry) this.entries[index]).value;
        Object[] objArr = this.entries;
        // Closes the gap by shifting the count - index - 1 later entries one slot left.
        System.arraycopy(objArr, index + 1, objArr, index, (this.count - index) - 1);
        this.count--;
        // The smallest overflow key is larger than every array key, so placing it in the last slot
        // keeps the array sorted and full.
        if (!this.overflow.isEmpty()) {
            Iterator it = overflowMap().entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            this.entries[this.count] = new SortedEntry(this, (Comparable) entry.getKey(), entry.getValue());
            this.count++;
            it.remove();
        }
        return obj;
    }

    @Override
    public final Set entrySet() {
        if (this.entrySetCache == null) {
            this.entrySetCache = new EntrySetView(this, (byte) 4);
        }
        return this.entrySetCache;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmallSortedMap)) {
            return super.equals(obj);
        }
        SmallSortedMap smallSortedMap = (SmallSortedMap) obj;
        int size = size();
        if (size != smallSortedMap.size()) {
            return false;
        }
        int count = this.count;
        // Equal sizes split differently between array and overflow fall back to a generic
        // entry-set comparison.
        if (count != smallSortedMap.count) {
            return entrySet().equals(smallSortedMap.entrySet());
        }
        // With equal splits, both arrays are sorted, so comparing slot by slot is enough.
        for (int i = 0; i < count; i++) {
            if (!entryAt(i).equals(smallSortedMap.entryAt(i))) {
                return false;
            }
        }
        if (count != size) {
            return this.overflow.equals(smallSortedMap.overflow);
        }
        return true;
    }

    public final SortedMap overflowMap() {
        ensureMutable();
        // Replaces the empty placeholder with a TreeMap on first use and keeps its descending view
        // in the matching field.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflow = treeMap;
            this.descendingOverflow = treeMap.descendingMap();
        }
        return (SortedMap) this.overflow;
    }

    public final void ensureMutable() {
        if (this.immutable) {
            ValueFormatter.throwUnsupported();
        }
    }

    @Override
    public final Object get(Object obj) {
        Comparable comparable = (Comparable) obj;
        int binarySearch = binarySearch(comparable);
        if (binarySearch >= 0) {
            return ((SortedEntry) this.entries[binarySearch]).value;
        }
        return this.overflow.get(comparable);
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        int count = this.count;
        for (int i = 0; i < count; i++) {
            // Sums the hashes of the array entries, then adds the overflow map's hash, which is
            // itself a sum over its own entries.
            hash += this.entries[i].hashCode();
        }
        if (this.overflow.size() > 0) {
            hash += this.overflow.hashCode();
        }
        return hash;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        return insert((Comparable) obj, obj2);
    }

    @Override
    public final Object remove(Object obj) {
        ensureMutable();
        Comparable comparable = (Comparable) obj;
        int binarySearch = binarySearch(comparable);
        if (binarySearch >= 0) {
            return removeAt(binarySearch);
        }
        if (this.overflow.isEmpty()) {
            return null;
        }
        return this.overflow.remove(comparable);
    }

    @Override
    public final int size() {
        return this.overflow.size() + this.count;
    }
}
