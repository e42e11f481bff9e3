/*
 * A read-only list iterator over an ImmutableListBase that moves both ways: the cursor sits
 * between elements, next reads at the cursor and then advances, and previous steps back and then
 * reads.
 */
package unnamed;

import java.util.ListIterator;

public final class ReversibleListIterator extends AbstractRandomAccessList implements ListIterator {
    public int cursor;
    public final ImmutableListBase list;
    public final int size;

    public ReversibleListIterator(ImmutableListBase list, int cursor) {
        super((byte) 4);
        // size is read once here; the cursor must lie in 0..size, and every later bound uses this
        // saved value.
        int size = list.size();
        CollectionChecks.checkPositionIndex(cursor, size);
        this.size = size;
        this.cursor = cursor;
        this.list = list;
    }

    public final Object getItem(int i) {
        return this.list.get(i);
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            int i = this.cursor;
            this.cursor = i + 1;
            return getItem(i);
        }
        // When nothing is left, Assertions.throwNoSuchElement is called instead of returning an
        // element.
        Assertions.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.cursor;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        // With size 3 and cursor 3, previous returns element 2 and leaves the cursor at 2, after
        // which nextIndex is 2 and previousIndex is 1.
        if (hasPrevious()) {
            int i = this.cursor - 1;
            this.cursor = i;
            return getItem(i);
        }
        Assertions.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
