/*
 * An immutable list over the first length slots of an array. The constructor keeps the array by
 * reference, so callers must not change it afterwards. EMPTY is one shared zero-length instance.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableArrayList extends CompactImmutableList {
    public static final ImmutableArrayList EMPTY = new ImmutableArrayList(new Object[0], 0);
    public final transient int length;

    public final transient Object[] array;

    public ImmutableArrayList(Object[] array, int length) {
        this.array = array;
        this.length = length;
    }

    @Override
    public final int copyInto(Object[] target) {
        // Copies elements 0 to length-1 to the start of target and returns that count; a target
        // shorter than length makes arraycopy throw.
        Object[] source = this.array;
        int count = this.length;
        System.arraycopy(source, 0, target, 0, count);
        return count;
    }

    @Override
    public final Object[] backingArray() {
        return this.array;
    }

    @Override
    public final int backingEnd() {
        return this.length;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against length, not the array size, and a null slot throws.
        Checks.checkIndex(index, this.length);
        Object element = this.array[index];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int backingStart() {
        return 0;
    }

    @Override
    public final boolean isPartial() {
        return false;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
