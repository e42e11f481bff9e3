/*
 * Walks by position over a ConfigFlags, yielding keys when kind is 0 and values when kind is 1, or
 * over an IndexedSet's items array, which the IndexedSet constructor selects with kind 2. index
 * counts the elements returned so far, and limit is the source size taken at construction. remove
 * deletes the last returned element from the source and shrinks limit, so iteration goes on with
 * the element that shifted into its place. Each next allows at most one remove.
 */
package unnamed;

import java.util.Iterator;

public final class ElementIterator implements Iterator, ExtendedList {
    public byte kind;
    public Object source;
    public int index;
    public boolean canRemove;
    /**
     * Changes only through remove here, so elements the source gains or loses elsewhere are not
     * reflected.
     */
    public int limit;

    public ElementIterator(IndexedSet source) {
        this(source.size);
        kind = 2;
        this.source = source;
    }

    public ElementIterator(ConfigFlags source, byte kind) {
        this(source.size);
        this.kind = kind;
        switch (kind) {
            case 1:
                this.source = source;
            default:
                this.source = source;
        }
    }

    public ElementIterator(int size) {
        this.limit = size;
    }

    @Override
    public final boolean hasNext() {
        return index < limit;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int index = this.index;
            Object result;
            switch (kind) {
                case 0:
                    result = ((ConfigFlags) source).keyAt(index);
                    break;
                case 1:
                    result = ((ConfigFlags) source).valueAt(index);
                    break;
                default:
                    result = ((IndexedSet) source).items[index];
                    break;
            }
            this.index++;
            canRemove = true;
            return result;
        }
        Assertions.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        if (canRemove) {
            // Example: after next returned the element at position 2, index is 3; stepping back to
            // 2 removes that element, and the next call reads the item that moved down into
            // position 2.
            index--;
            switch (kind) {
                case 0:
                    ((ConfigFlags) source).removeAt(index);
                    break;
                case 1:
                    ((ConfigFlags) source).removeAt(index);
                    break;
                default:
                    ((IndexedSet) source).removeAt(index);
                    break;
            }
            limit--;
            canRemove = false;
            return;
        }
        // Reached when remove comes before any next, or twice without a next between them.
        ModeDispatcher.failState("Call next() before removing an element.");
    }
}
