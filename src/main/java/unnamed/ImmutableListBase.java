/*
 * Read-only random-access List base. Subclasses supply size and get, and every query here is built
 * on those two calls. Structural mutators throw UnsupportedOperationException, and equality
 * compares element by element with any List.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableListBase extends AbstractImmutableCollection implements List, RandomAccess {
    /**
     * Shared iterator returned for every empty list, so none is allocated for them.
     */
    public static final ReversibleListIterator emptyIterator = new ReversibleListIterator(EmptyList.EMPTY, 0);

    public ImmutableListBase(byte flag) {
        super(flag);
    }

    @Override
    public int copyInto(Object[] dest) {
        int i = 0;
        int size = size();
        while (i < size) {
            Object element = get(i);
            dest[i] = element;
            i++;
        }
        return size;
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(Object element) {
        // Since indexOf answers -1 for null, contains(null) is false.
        return indexOf(element) >= 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (other != this) {
            if (other instanceof List) {
                List otherList = (List) other;
                int size = size();
                int otherSize = otherList.size();
                if (size == otherSize) {
                    // A RandomAccess list is compared by index; any other list is walked with both
                    // iterators together. Two elements match when they are the same reference or
                    // equals returns true.
                    if (otherList instanceof RandomAccess) {
                        int i = 0;
                        for (int s = size; i < s; i++) {
                            Object thisElement = get(i);
                            Object otherElement = otherList.get(i);
                            if (thisElement != otherElement) {
                                if (thisElement == null || !thisElement.equals(otherElement)) {
                                    return false;
                                }
                            }
                        }
                        return true;
                    }
                    ReversibleListIterator myIter = listIterator(0);
                    Iterator otherIter = otherList.iterator();
                    for (;;) {
                        boolean myHasNext = myIter.hasNext();
                        if (!myHasNext) {
                            boolean otherHasNext = otherIter.hasNext();
                            return !otherHasNext;
                        }
                        boolean otherHasNext = otherIter.hasNext();
                        if (!otherHasNext) {
                            return false;
                        }
                        Object myNext = myIter.next();
                        Object otherNext = otherIter.next();
                        if (myNext != otherNext) {
                            if (myNext != null) {
                                boolean equalsResult = myNext.equals(otherNext);
                                if (equalsResult) {
                                    continue;
                                }
                            }
                            return false;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public ImmutableListBase subList(int fromIndex, int toIndex) {
        Checks.checkRange(fromIndex, toIndex, size());
        int subListSize = toIndex - fromIndex;
        int thisSize = size();
        // The full range returns this list and an empty range returns the shared EMPTY list.
        // Anything else wraps an offset and a length: size 5 with subList(1, 3) gives
        // ImmutableSubList(this, 1, 2).
        if (subListSize != thisSize) {
            if (subListSize == 0) {
                return EmptyList.EMPTY;
            }
            return new ImmutableSubList(this, fromIndex, subListSize);
        } else {
            return this;
        }
    }

    @Override
    public final int hashCode() {
        int result = 1;
        int i = 0;
        int size = size();
        while (i < size) {
            Object element = get(i);
            // Folds element hashes in index order; hashes 2 and 3 give 31 * (31 + 2) + 3 = 1026.
            result = 31 * result + element.hashCode();
            i++;
        }
        return result;
    }

    @Override
    public final ReversibleListIterator listIterator(int index) {
        // The bound is size + 1, so an iterator may start just past the last element.
        Checks.checkIndex(index, size() + 1);
        boolean isEmpty = isEmpty();
        if (isEmpty) {
            // On an empty list only index 0 passes the check, so the shared iterator always fits.
            return ImmutableListBase.emptyIterator;
        }
        return new ReversibleListIterator(this, index);
    }

    @Override
    public final int indexOf(Object element) {
        // null is never searched for. The scan calls element.equals on each stored item and stops
        // at the first match.
        if (element == null) {
            return -1;
        }
        int i = 0;
        int size = size();
        while (i < size) {
            Object current = get(i);
            boolean equals = element.equals(current);
            if (equals) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element == null) {
            return -1;
        }
        // Scans from the end, so the highest matching index is returned.
        int i = this.size() - 1;
        while (i >= 0) {
            Object current = this.get(i);
            boolean equals = element.equals(current);
            if (equals) {
                return i;
            }
            i--;
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }
}
