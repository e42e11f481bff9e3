/*
 * A growable list whose backing array and count are public fields. Every change keeps the slots
 * from size onward null, so dropped elements are not kept reachable.
 */
package unnamed;

import java.util.Arrays;

/**
 * A growable array with its storage open to callers: content holds the elements in slots 0 to
 * size-1 (later slots are null), so hot loops can walk it without an iterator.
 */
public final class MutableVector {
    public Object[] content;
    public int size;

    public MutableVector(Object[] content) {
        this.content = content;
    }

    public boolean add(Object element) {
        // Growth is checked before writing, so content[size] is always in range.
        ensureCapacity(size + 1);
        content[size] = element;
        size++;
        return true;
    }

    public void add(int index, Object element) {
        ensureCapacity(size + 1);
        Object[] array = content;
        // Shifts the tail one slot right; index must lie between 0 and size.
        if (index != size) {
            System.arraycopy(array, index, array, index + 1, size - index);
        }
        array[index] = element;
        size++;
    }

    public Object get(int index) {
        return content[index];
    }

    public int indexOf(Object element) {
        for (int i = 0; i < size; i++) {
            if (java.util.Objects.equals(content[i], element)) {
                return i;
            }
        }
        return -1;
    }

    public boolean remove(Object element) {
        int index = indexOf(element);
        if (index < 0) {
            return false;
        }
        removeAt(index);
        return true;
    }

    public Object removeAt(int index) {
        Object[] array = content;
        Object removed = array[index];
        // Closes the gap by shifting the tail left, then nulls the freed last slot.
        if (index != size - 1) {
            System.arraycopy(array, index + 1, array, index, size - index - 1);
        }
        size--;
        array[size] = null;
        return removed;
    }

    public void clear() {
        // Only the used slots are nulled; capacity stays the same.
        Arrays.fill(content, 0, size, null);
        size = 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean isNotEmpty() {
        return size != 0;
    }

    public void ensureCapacity(int capacity) {
        if (content.length < capacity) {
            // The array at least doubles, so a 4-slot array needing 5 grows to 8. An empty array
            // grows straight to the requested capacity.
            content = Arrays.copyOf(content, Math.max(capacity, content.length * 2));
        }
    }
}
