/*
 * Shows either the keys or the values of a shared array, where keys and values alternate, as an
 * immutable list of count elements. A zero offset selects keys and any nonzero offset selects
 * values.
 */
package unnamed;

import java.util.Objects;

public final class AlternatingArrayList extends ImmutableIndexedList {
    public final transient Object[] keysAndValues;
    public final transient boolean readsValues;
    public final transient int count;

    public AlternatingArrayList(Object[] keysAndValues, int offset, int count) {
        this.keysAndValues = keysAndValues;
        // Only zero versus nonzero matters here, so with offset 1 and i = 2 the element comes from
        // slot 2 + 2 + 1 = 5.
        this.readsValues = offset != 0;
        this.count = count;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override // java.util.List
    public final Object get(int i) {
        Checks.checkElementIndex(i, this.count);
        // keys and values alternate in the backing array
        Object obj = this.keysAndValues[i + i + (this.readsValues ? 1 : 0)];
        // A null slot throws NullPointerException instead of being returned.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.count;
    }
}
