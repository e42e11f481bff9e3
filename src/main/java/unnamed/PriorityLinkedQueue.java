/*
 * A Queue over a LinkedList in which add keeps Rank entries of type 3 ordered by descending score,
 * with ties broken by ascending sequence, while other entries are appended. Every other method
 * delegates straight to the list, so offer and addAll append without ordering, and getValue
 * exposes the live list itself. The ordering only holds if type-3 entries are already in order
 * when add runs.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Queue;

public final class PriorityLinkedQueue extends ThemeAttrs implements Queue, Collection {
    public final LinkedList items = new LinkedList<>();

    @Override
    public final boolean add(Object obj) {
        // Any object that is not a Rank throws ClassCastException here.
        Rank added = (Rank) obj;
        if (added.type == 3) {
            // Type-3 entries are kept ordered: a new one takes the place of the first lower-ranked
            // entry, and the displaced entry is carried on further down the list.
            ListIterator iterator = this.items.listIterator();
            while (iterator.hasNext()) {
                Rank existing = (Rank) iterator.next();
                // An existing entry ranks below the carried one when its score is lower, or when
                // scores are equal and its sequence is later. Example: type-3 scores 5,3,1 plus a
                // new 4. First 3 is replaced by 4 and carried, then 1 is replaced by 3 and
                // carried, and finally 1 is appended, giving 5,4,3,1.
                if (existing.type == 3 && (existing.score < added.score || existing.score == added.score && existing.getSequence() > added.getSequence())) {
                    iterator.set(added);
                    added = existing;
                }
            }
            // Appends whichever entry is still carried: the new one if nothing ranked lower,
            // otherwise the lowest displaced one.
            this.items.add(added);
        } else {
            this.items.add(added);
        }
        return true;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return items.addAll(collection);
    }

    @Override
    public final void clear() {
        items.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return items.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return items.containsAll(collection);
    }

    @Override
    public final Object element() {
        return items.element();
    }

    @Override
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return items.iterator();
    }

    @Override
    public final boolean offer(Object obj) {
        // Appends directly, bypassing the type-3 ordering done in add.
        return items.offer(obj);
    }

    @Override
    public final Object peek() {
        return items.peek();
    }

    @Override
    public final Object poll() {
        return items.poll();
    }

    @Override
    public final Object remove() {
        return items.remove();
    }

    @Override
    public final boolean remove(Object obj) {
        return items.remove(obj);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return items.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return items.retainAll(collection);
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final Object[] toArray() {
        return items.toArray();
    }

    @Override
    public final Object[] toArray(Object[] arr) {
        return items.toArray(arr);
    }

    @Override
    public final Object getValue() {
        // Returns the backing list itself, so changes made through it change this queue.
        return items;
    }
}
