/*
 * Exposes an OpenHashTable as a java.util.Set, reading through table and writing through
 * mutableTable, which the constructor sets to the same object. Single-element operations delegate
 * to the table. addAll and removeAll work on the table's arrays directly: addAll links new keys
 * into an insertion-order chain kept in meta, and removeAll probes control bytes eight at a time.
 * Both report a change by comparing table.size before and after.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class HashSetView implements ItemCallback, Set, ExtendedList {
    public final OpenHashTable table;
    public final OpenHashTable mutableTable;

    @Override
    public final Object[] toArray() {
        return CollectionsHelper.copyToArray(this);
    }

    public HashSetView(OpenHashTable table) {
        this.table = table;
        this.mutableTable = table;
    }

    @Override
    public final boolean add(Object item) {
        return this.mutableTable.add(item);
    }

    @Override
    public final boolean addAll(Collection items) {
        // getClass throws NullPointerException for a null collection before any work.
        items.getClass();
        Iterable itemsIterable = (Iterable) items;
        OpenHashTable table = this.mutableTable;
        int sizeBefore = table.size;
        Iterator it = itemsIterable.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            if (table.contains(element)) {
                continue;
            }
            int slot = table.slotFor(element);
            table.keys[slot] = element;
            long[] meta = table.meta;
            int prevSlot = table.lastSlot;
            // The new entry's low 31 bits hold the previous tail slot, and bits 31 to 61 are all
            // ones, the Integer.MAX_VALUE value meaning no next entry. For example, appending at
            // slot 9 after tail 5 stores 5 as its back link.
            long newMeta = ((long)prevSlot & 0x7fffffffL) | 0x3fffffff80000000L;
            meta[slot] = newMeta;
            if (prevSlot != Integer.MAX_VALUE) {
                // Keeps the top two bits and the back link of the old tail and writes the new slot
                // into its next field, so slot 5 now points forward to 9.
                long mask = 0xc00000007fffffffL;
                long updated = (((long)slot & 0x7fffffffL) << 31) | (meta[prevSlot] & mask);
                meta[prevSlot] = updated;
            }
            table.lastSlot = slot;
            // Integer.MAX_VALUE marks an empty chain, so the first inserted slot also becomes the
            // head.
            if (table.firstSlot == Integer.MAX_VALUE) {
                table.firstSlot = slot;
            }
        }
        return sizeBefore != table.size;
    }

    @Override
    public final void clear() {
        this.mutableTable.clear();
    }

    @Override
    public final boolean contains(Object element) {
        return this.table.contains(element);
    }

    @Override
    public final boolean containsAll(Collection elements) {
        elements.getClass();
        for (Object element : elements) {
            if (!this.table.contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (HashSetView.class == obj.getClass()) {
            HashSetView other = (HashSetView) obj;
            return this.table.equals(other.table);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.table.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.table.size == 0;
    }

    @Override
    public final Iterator iterator() {
        return new HashSetIterator(this);
    }

    @Override
    public final boolean remove(Object element) {
        return this.mutableTable.remove(element);
    }

    @Override
    public final boolean removeAll(Collection elements) {
        elements.getClass();
        Iterable iterable = (Iterable) elements;
        OpenHashTable table = this.mutableTable;
        int originalSize = table.size;
        Iterator it = iterable.iterator();

        nextElement:
        while (it.hasNext()) {
            Object element = it.next();
            int hash = element != null ? element.hashCode() : 0;
            // The hash is multiplied and folded. The low 7 bits become the tag compared against
            // control bytes, and the higher bits choose the starting position.
            int h = hash * -862048943;
            int spread = h ^ (h << 16);
            int ctrl = spread & 0x7f;
            int mask = table.mask;
            int pos = (spread >>> 7) & mask;
            int step = 0;

            while (true) {
                long[] ctrlArr = table.control;
                int wordIdx = pos >> 3;
                int bitShift = (pos & 7) << 3;
                long word1 = ctrlArr[wordIdx];
                long word2 = ctrlArr[wordIdx + 1];
                // Reads 8 control bytes from pos even when pos is not a multiple of 8 by joining
                // two words. The final mask is zero when bitShift is 0, because a Java shift by 64
                // acts as a shift by 0 and would otherwise mix in word2.
                long combined = (word1 >>> bitShift) | ((word2 << (64 - bitShift)) & (-(long)bitShift >> 63));
                long ctrlMask = ctrl * 0x0101010101010101L;
                long xored = combined ^ ctrlMask;
                // Bytes equal to the tag turn to zero after the xor, and this test sets the high
                // bit of each such byte. A false hit is filtered out by the key comparison below.
                long matches = ~xored & (xored - 0x0101010101010101L) & 0x8080808080808080L;

                // Check every slot of the group whose control byte matches
                while (matches != 0) {
                    // Trailing zeros divided by 8 give the byte offset in the group; a hit in byte
                    // 2 with pos 5 checks slot 7.
                    int foundPos = (Long.numberOfTrailingZeros(matches) >> 3) + pos & mask;
                    if (Equality.equal(table.keys[foundPos], element)) {
                        table.removeAt(foundPos);
                        continue nextElement;
                    }
                    matches &= matches - 1;
                }
                // An empty slot in the group ends the probe: the element is absent
                if ((combined & (~combined << 6) & 0x8080808080808080L) != 0) {
                    continue nextElement;
                }
                step += 8;
                // The stride grows by 8 each round, so from pos 3 the probe visits 11, 27, 51 and
                // so on, wrapped by mask.
                pos = (pos + step) & mask;
            }
        }
        return originalSize != table.size;
    }

    @Override
    public final boolean retainAll(Collection elements) {
        elements.getClass();
        return this.mutableTable.retainAll(elements);
    }

    @Override
    public final int size() {
        return this.table.size;
    }

    @Override
    public final Object[] toArray(Object[] output) {
        output.getClass();
        return CollectionsHelper.copyToArray(this, output);
    }

    @Override
    public final String toString() {
        return this.table.toString();
    }
}
