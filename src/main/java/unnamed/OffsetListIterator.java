/*
 * Presents the delegate list iterator in reverse order. Forward calls go to the delegate's
 * backward methods and backward calls to its forward ones. Indices pass through the ReversedList's
 * mapIndex. A flag tracks whether an element has been returned since the last add or remove, and
 * remove and set depend on it.
 */
package unnamed;

import java.util.ListIterator;

public final class OffsetListIterator implements ListIterator {
    public final ListIterator delegate;
    public final ReversedList indexMapper;
    /**
     * Set by next and previous, cleared by add and remove.
     */
    public boolean nextCalled;

    public OffsetListIterator(ReversedList list, ListIterator listIterator) {
        this.indexMapper = list;
        this.delegate = listIterator;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        ListIterator listIterator = this.delegate;
        listIterator.add(obj);
        // After add the delegate's cursor sits after the new element, so the reversed next would
        // return it. Stepping back once puts it on the reversed previous side instead, as the
        // ListIterator contract requires.
        listIterator.previous();
        this.nextCalled = false;
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        return this.delegate.hasPrevious();
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.delegate.hasNext();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        ListIterator listIterator = this.delegate;
        if (!listIterator.hasPrevious()) {
            Assertions.noSuchElement();
            return null;
        }
        this.nextCalled = true;
        return listIterator.previous();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        int nextIndex = this.delegate.nextIndex();
        // The delegate's forward index is translated into the reversed numbering by the mapper.
        return this.indexMapper.mapIndex(nextIndex);
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        ListIterator listIterator = this.delegate;
        if (!listIterator.hasNext()) {
            Assertions.noSuchElement();
            return null;
        }
        this.nextCalled = true;
        return listIterator.next();
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        // Derived from the mapped nextIndex rather than from the delegate's previousIndex.
        return nextIndex() - 1;
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final void remove() {
        // remove needs an element returned by next or previous since the last add or remove.
        Checks.checkState("no calls to next() since the last call to remove()", this.nextCalled);
        this.delegate.remove();
        this.nextCalled = false;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        // set needs the same condition but does not clear the flag, so repeated set calls on one
        // element are allowed.
        if (this.nextCalled) {
            this.delegate.set(obj);
        } else {
            ErrorLog.illegalState();
        }
    }
}
