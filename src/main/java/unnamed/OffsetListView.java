/*
 * Presents a window of a backing list as a mutable List, adding offset to each index and
 * forwarding reads and writes to the backing list. The window covers backing positions from offset
 * up to, but not including, the size field, so size() is size minus offset; each add and remove
 * made through the view moves that end mark. subList wraps the view itself, so a nested view's
 * changes pass through this one and keep its end mark current. The mode byte picks one of two
 * near-identical branches in each method and is handed on to iterators and sublists.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class OffsetListView implements List, ExtendedList {
    /**
     * Mode 0 adds getClass null checks on collection and array arguments and uses IndexChecks; any
     * other value uses RangeChecks and skips those checks. Both branches otherwise do the same
     * work.
     */
    public final byte mode;
    public final List backing;
    public final int offset;
    /**
     * Exclusive end position in the backing list, not the element count. With offset 2 and size 5
     * the window holds backing indices 2, 3 and 4, so size() returns 3. Writes made to the backing
     * list outside this view leave it unchanged.
     */
    public int size;

    /**
     * The second and third arguments become offset and end position as given, with no bounds check
     * here; subList runs the check before calling.
     */
    public OffsetListView(List list, int i, int i2, byte b) {
        this.mode = b;
        this.backing = list;
        this.offset = i;
        this.size = i2;
    }

    /**
     * Inserts at backing index i + offset and grows the end mark by one, so elements after the
     * insertion point stay inside the window.
     */
    @Override // java.util.List
    public final void add(int i, Object obj) {
        switch (this.mode) {
            case 0:
                this.backing.add(i + this.offset, obj);
                this.size++;
                break;
            default:
                this.backing.add(i + this.offset, obj);
                this.size++;
                break;
        }
    }

    /**
     * Appends at the current end mark, which is the first backing position past the window, then
     * moves the mark; later backing elements shift right and stay outside.
     */
    @Override // java.util.Collection
    public final boolean add(Object obj) {
        switch (this.mode) {
            case 0:
                this.backing.add(this.size++, obj);
                return true;
            default:
                this.backing.add(this.size++, obj);
                return true;
        }
    }

    /**
     * Inserts the whole collection at the end mark and advances the mark by the collection's size,
     * reporting a change only for a non-empty collection.
     */
    @Override // java.util.Collection
    public final boolean addAll(Collection collection) {
        switch (this.mode) {
            case 0:
                collection.getClass();
                this.backing.addAll(this.size, collection);
                this.size = collection.size() + this.size;
                return collection.size() > 0;
            default:
                this.backing.addAll(this.size, collection);
                int addedCount = collection.size();
                this.size += addedCount;
                return addedCount > 0;
        }
    }

    /**
     * Same as the other addAll but inserts at backing index i + offset; the count is read from the
     * collection after insertion, so it must not change during the call.
     */
    @Override // java.util.List
    public final boolean addAll(int i, Collection collection) {
        switch (this.mode) {
            case 0:
                collection.getClass();
                this.backing.addAll(i + this.offset, collection);
                this.size = collection.size() + this.size;
                return collection.size() > 0;
            default:
                this.backing.addAll(i + this.offset, collection);
                this.size = collection.size() + this.size;
                return collection.size() > 0;
        }
    }

    /**
     * Removes from the last window position down to offset so each removal leaves the indices
     * still to visit unshifted, then sets the end mark back to offset, leaving an empty window. An
     * already empty window skips the loop.
     */
    @Override // java.util.Collection
    public final void clear() {
        switch (this.mode) {
            case 0:
                int i = this.offset;
                int i2 = this.size - 1;
                if (i <= i2) {
                    while (true) {
                        this.backing.remove(i2);
                        if (i2 == i) {
                            break;
                        } else {
                            i2--;
                        }
                    }
                }
                this.size = i;
                break;
            default:
                int i3 = this.offset;
                int i4 = this.size - 1;
                if (i3 <= i4) {
                    while (true) {
                        this.backing.remove(i4);
                        if (i4 == i3) {
                            break;
                        } else {
                            i4--;
                        }
                    }
                }
                this.size = i3;
                break;
        }
    }

    /**
     * Scans backing positions from offset to the end mark in order and stops at the first match.
     */
    @Override // java.util.Collection
    public final boolean contains(Object obj) {
        switch (this.mode) {
            case 0:
                int i = this.offset;
                int i2 = this.size;
                for (int i3 = i; i3 < i2; i3++) {
                    if (g63.c(this.backing.get(i3), obj)) {
                        return true;
                    }
                }
                return false;
            default:
                int i4 = this.offset;
                int i5 = this.size;
                for (int i6 = i4; i6 < i5; i6++) {
                    if (g63.c(this.backing.get(i6), obj)) {
                        return true;
                    }
                }
                return false;
        }
    }

    /**
     * Checks each element with contains, so the cost grows with both sizes; an empty collection
     * gives true.
     */
    @Override // java.util.Collection
    public final boolean containsAll(Collection collection) {
        switch (this.mode) {
            case 0:
                collection.getClass();
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    if (!contains(it.next())) {
                        return false;
                    }
                }
                return true;
            default:
                Iterator it2 = collection.iterator();
                while (it2.hasNext()) {
                    if (!contains(it2.next())) {
                        return false;
                    }
                }
                return true;
        }
    }

    /**
     * Validates i against this view through the check helper for the mode, then reads backing
     * index i + offset; with offset 2, get(1) reads backing index 3.
     */
    @Override // java.util.List
    public final Object get(int i) {
        switch (this.mode) {
            case 0:
                IndexChecks.checkIndex(i, this);
                return this.backing.get(i + this.offset);
            default:
                RangeChecks.checkIndex(i, this);
                return this.backing.get(i + this.offset);
        }
    }

    /**
     * Returns the first match as a window-relative index: a hit at backing index 4 with offset 2
     * gives 2, and no hit gives -1.
     */
    @Override // java.util.List
    public final int indexOf(Object obj) {
        switch (this.mode) {
            case 0:
                int i2 = this.offset;
                int i3 = this.size;
                for (int i4 = i2; i4 < i3; i4++) {
                    if (g63.c(this.backing.get(i4), obj)) {
                        return i4 - i2;
                    }
                }
                return -1;
            default:
                int i5 = this.offset;
                int i6 = this.size;
                for (int i7 = i5; i7 < i6; i7++) {
                    if (g63.c(this.backing.get(i7), obj)) {
                        return i7 - i5;
                    }
                }
                return -1;
        }
    }

    /**
     * Empty when the end mark has come back to offset.
     */
    @Override // java.util.Collection
    public final boolean isEmpty() {
        switch (this.mode) {
            case 0:
                return this.size == this.offset;
            default:
                return this.size == this.offset;
        }
    }

    /**
     * Iteration starts at window index 0, and the iterator takes the same mode byte.
     */
    @Override // java.util.List, java.lang.Iterable
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                return new SubListIterator(this, 0, (byte) 0);
            default:
                return new SubListIterator(this, 0, (byte) 1);
        }
    }

    /**
     * Walks backward from the last window position and returns the first hit relative to offset,
     * or -1 when nothing matches or the window is empty.
     */
    @Override // java.util.List
    public final int lastIndexOf(Object obj) {
        switch (this.mode) {
            case 0:
                int i = this.offset;
                int i2 = this.size - 1;
                if (i <= i2) {
                    int i3 = i2;
                    while (true) {
                        if (g63.c(this.backing.get(i3), obj)) {
                            return i3 - i;
                        }
                        if (i3 == i) {
                            return -1;
                        }
                        i3--;
                    }
                }
                return -1;
            default:
                int i4 = this.offset;
                int i5 = this.size - 1;
                if (i4 <= i5) {
                    int i6 = i5;
                    while (true) {
                        if (g63.c(this.backing.get(i6), obj)) {
                            return i6 - i4;
                        }
                        if (i6 == i4) {
                            return -1;
                        }
                        i6--;
                    }
                }
                return -1;
        }
    }

    @Override // java.util.List
    public final ListIterator listIterator() {
        switch (this.mode) {
            case 0:
                return new SubListIterator(this, 0, (byte) 0);
            default:
                return new SubListIterator(this, 0, (byte) 1);
        }
    }

    /**
     * The start position is handed to SubListIterator unchecked here.
     */
    @Override // java.util.List
    public final ListIterator listIterator(int i) {
        switch (this.mode) {
            case 0:
                return new SubListIterator(this, i, (byte) 0);
            default:
                return new SubListIterator(this, i, (byte) 1);
        }
    }

    /**
     * Checks i, removes backing index i + offset and shrinks the end mark so the window still ends
     * right after its last element.
     */
    @Override // java.util.List
    public final Object remove(int i) {
        switch (this.mode) {
            case 0:
                IndexChecks.checkIndex(i, this);
                Object objRemove = this.backing.remove(i + this.offset);
                this.size--;
                return objRemove;
            default:
                RangeChecks.checkIndex(i, this);
                Object objRemove2 = this.backing.remove(i + this.offset);
                this.size--;
                return objRemove2;
        }
    }

    /**
     * Removes only the first match and shrinks the end mark; later matches are left for repeated
     * calls, as removeAll makes.
     */
    @Override // java.util.Collection
    public final boolean remove(Object obj) {
        switch (this.mode) {
            case 0:
                int i = this.offset;
                int i2 = this.size;
                for (int i3 = i; i3 < i2; i3++) {
                    if (g63.c(this.backing.get(i3), obj)) {
                        this.backing.remove(i3);
                        this.size--;
                        return true;
                    }
                }
                return false;
            default:
                int i4 = this.offset;
                int i5 = this.size;
                for (int i6 = i4; i6 < i5; i6++) {
                    if (g63.c(this.backing.get(i6), obj)) {
                        this.backing.remove(i6);
                        this.size--;
                        return true;
                    }
                }
                return false;
        }
    }

    /**
     * Records the end mark first; any removal lowers it, which the final comparison detects.
     */
    @Override // java.util.Collection
    public final boolean removeAll(Collection collection) {
        switch (this.mode) {
            case 0:
                collection.getClass();
                int i = this.size;
                // Returns true if at least one element was removed. Every match of each entry in
                // the window is removed.
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    while (remove(next)) {
                    }
                }
                return i != this.size;
            default:
                int i2 = this.size;
                Iterator it2 = collection.iterator();
                while (it2.hasNext()) {
                    Object next2 = it2.next();
                    while (remove(next2)) {
                    }
                }
                return i2 != this.size;
        }
    }

    /**
     * Walks backward from the last window position so removals do not shift positions still to
     * visit, dropping each element the collection does not contain. Returns true when the end mark
     * moved; an empty collection empties the window.
     */
    @Override // java.util.Collection
    public final boolean retainAll(Collection collection) {
        switch (this.mode) {
            case 0:
                collection.getClass();
                int i = this.size;
                int i2 = this.offset;
                int i3 = this.size - 1;
                if (i2 <= i3) {
                    while (true) {
                        if (!collection.contains(this.backing.get(i3))) {
                            this.backing.remove(i3);
                            this.size--;
                        }
                        if (i3 == i2) {
                            break;
                        }
                        i3--;
                    }
                }
                return i != this.size;
            default:
                int i4 = this.size;
                int i5 = this.offset;
                int i6 = this.size - 1;
                if (i5 <= i6) {
                    while (true) {
                        if (!collection.contains(this.backing.get(i6))) {
                            this.backing.remove(i6);
                            this.size--;
                        }
                        if (i6 == i5) {
                            break;
                        }
                        i6--;
                    }
                }
                return i4 != this.size;
        }
    }

    /**
     * Replaces in place and returns the old value; the window bounds do not change.
     */
    @Override // java.util.List
    public final Object set(int i, Object obj) {
        switch (this.mode) {
            case 0:
                IndexChecks.checkIndex(i, this);
                return this.backing.set(i + this.offset, obj);
            default:
                RangeChecks.checkIndex(i, this);
                return this.backing.set(i + this.offset, obj);
        }
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        switch (this.mode) {
            case 0:
                return this.size - this.offset;
            default:
                return this.size - this.offset;
        }
    }

    /**
     * Checks the range against this view, then builds a view over this view with offset i and end
     * mark i2, so the child holds i2 - i elements. For example, subList(1, 3) yields a two-element
     * window on this view's indices 1 and 2.
     */
    @Override // java.util.List
    public final List subList(int i, int i2) {
        switch (this.mode) {
            case 0:
                IndexChecks.checkRange(i, i2, this);
                return new OffsetListView(this, i, i2, (byte) 0);
            default:
                RangeChecks.checkRange(i, i2, this);
                return new OffsetListView(this, i, i2, (byte) 1);
        }
    }

    @Override // java.util.Collection
    public final Object[] toArray() {
        switch (this.mode) {
            case 0:
                return CollectionsHelper.copyToArray(this);
            default:
                return CollectionsHelper.copyToArray(this);
        }
    }

    /**
     * Mode 0 rejects a null array before copying; both modes copy through CollectionsHelper.
     */
    @Override // java.util.Collection
    public final Object[] toArray(Object[] objArr) {
        switch (this.mode) {
            case 0:
                objArr.getClass();
                return CollectionsHelper.copyToArray(this, objArr);
            default:
                return CollectionsHelper.copyToArray(this, objArr);
        }
    }
}
