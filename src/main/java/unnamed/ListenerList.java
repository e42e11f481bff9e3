/*
 * Keeps listeners in an array that starts at four slots and doubles when full; removal matches by
 * identity and shifts later entries down, so order is kept.
 */
package unnamed;

import java.util.Arrays;

/** A growable list of listeners; items holds them in [0, size). */
public final class ListenerList {
    public Object[] items = new Object[4];
    public int size;

    public void add(Object listener) {
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = listener;
    }

    public Object get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index " + index + ", size " + size);
        }
        return items[index];
    }

    public boolean remove(Object listener) {
        for (int i = 0; i < size; i++) {
            // Compares by reference, not equals, and removes only the first match.
            if (items[i] == listener) {
                System.arraycopy(items, i + 1, items, i, size - i - 1);
                // Clears the freed last slot so the removed listener is not kept reachable.
                items[--size] = null;
                return true;
            }
        }
        return false;
    }

    public void clear() {
        Arrays.fill(items, 0, size, null);
        size = 0;
    }
}
