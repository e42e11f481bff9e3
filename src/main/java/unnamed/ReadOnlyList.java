/*
 * Abstract List base for read-only lists: each mutator declared here throws
 * UnsupportedOperationException. equals, hashCode, indexOf and lastIndexOf are built only on the
 * subclass's size and iterator, while iteration and sub-lists are served by ReadOnlyIterator,
 * ReadOnlyListIterator and ReadOnlySubList.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ReadOnlyList extends ReadOnlyCollection implements List {
    public ReadOnlyList() {
    }

    public ReadOnlyList(int i) {
    }

    @Override // java.util.List
    public final void add(int index, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.List
    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any List of the same size whose elements match pairwise under
        // Equality.areEqual; comparing sizes first keeps the other iterator from running out.
        if (obj == this) {
            return true;
        }
        if (obj instanceof List) {
            Collection collection = (Collection) obj;
            if (size() == collection.size()) {
                Iterator it = collection.iterator();
                Iterator ownIterator = iterator();
                while (ownIterator.hasNext()) {
                    if (!Equality.areEqual(ownIterator.next(), it.next())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the List hash formula: an empty list gives 1, and [1, 2] gives (31 × 1 + 1) × 31 +
        // 2 = 994.
        Iterator it = iterator();
        int hash = 1;
        while (it.hasNext()) {
            Object next = it.next();
            hash = (hash * 31) + (next != null ? next.hashCode() : 0);
        }
        return hash;
    }

    @Override // java.util.List
    public int indexOf(Object obj) {
        Iterator it = iterator();
        int index = 0;
        // Returns the position of the first match, or -1 once the iterator is exhausted.
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            }
            if (Equality.areEqual(it.next(), obj)) {
                break;
            }
            index++;
        }
        return index;
    }

    @Override // java.util.List, java.util.Collection, java.lang.Iterable
    public Iterator iterator() {
        return new ReadOnlyIterator(this, (byte) 0);
    }

    @Override // java.util.List
    public int lastIndexOf(Object obj) {
        // Starts the cursor after the last element and walks back. After previous() returns a
        // match, nextIndex() is that match's index, so searching a in [a, b, a] returns 2.
        ListIterator listIterator = listIterator(size());
        while (true) {
            if (listIterator.hasPrevious()) {
                Object previous = listIterator.previous();
                if (Equality.areEqual(previous, obj)) {
                    return listIterator.nextIndex();
                }
            } else {
                return -1;
            }
        }
    }

    @Override // java.util.List
    public ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override // java.util.List
    public final Object remove(int index) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.List
    public final Object set(int index, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.List
    public List subList(int fromIndex, int toIndex) {
        return new ReadOnlySubList(this, fromIndex, toIndex);
    }

    @Override // java.util.List
    public ListIterator listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }
}
