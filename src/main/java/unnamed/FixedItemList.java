/*
 * Random-access list over a fixed Settings2 array; size2 and get index straight into the array.
 * contains, indexOf and lastIndexOf reject any argument that is not a Settings2, returning false
 * or -1, before delegating to the superclass.
 */
package unnamed;

import java.util.RandomAccess;

public final class FixedItemList extends aiPending implements RandomAccess {
    public final Settings2[] items;
    public final int[] offsets;

    public FixedItemList(Settings2[] items, int[] offsets) {
        super(0);
        this.items = items;
        this.offsets = offsets;
    }

    @Override
    public final int size2() {
        return this.items.length;
    }
    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Settings2)) { return false; }
        return super.contains((Settings2) obj);
    }

    @Override
    public final Object get(int n) {
        // An index outside 0 to items.length - 1 throws ArrayIndexOutOfBoundsException.
        return this.items[n];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Settings2)) { return -1; }
        return super.indexOf((Settings2) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Settings2)) { return -1; }
        return super.lastIndexOf((Settings2) obj);
    }
}
