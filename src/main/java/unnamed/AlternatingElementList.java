/*
 * Read-only list view over a flat array of pairs that exposes either the first or the second slot
 * of each pair. The offset flag picks the slot, and the constructor fixes the size.
 */
package unnamed;

import java.util.Objects;

public final class AlternatingElementList extends AudioDescriptorSet {

    public final transient Object[] elements;
    public final transient boolean offset;
    public final transient int length;

    public AlternatingElementList(Object[] elements, int preserveWildcards, int length) {
        this.elements = elements;
        // Any nonzero argument selects the second slot of each pair.
        this.offset = preserveWildcards != 0;
        this.length = length;
    }

    @Override
    public Object get(int index) {
        // The index must lie in [0, length), and the array needs at least 2*length entries when
        // offset is set.
        Preconditions3.checkIndex(index, this.length);
        Object[] array = this.elements;
        // Entries are stored in pairs; the offset picks the first or second slot of each pair.
        int index2 = index + index;
        // Example: index 2 reads array[4] when offset is false and array[5] when it is true.
        int index3 = index2 + (offset ? 1 : 0);
        Object object = array[index3];
        // A null slot throws NullPointerException rather than being returned.
        Objects.requireNonNull(object);
        return object;
    }

    @Override
    public boolean isPartialView() {
        return true;
    }

    @Override
    public int size() {
        return this.length;
    }
}
