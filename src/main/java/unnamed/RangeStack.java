/*
 * Keeps items in an ArrayList whose end is the top of the stack; last, lastOrNull and removeLast
 * all work on that end.
 */
package unnamed;

import java.util.ArrayList;

/** A stack of text ranges, the last added on top. */
public final class RangeStack {
    private final ArrayList items = new ArrayList();

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public Object last() {
        if (items.isEmpty()) {
            throw new java.util.NoSuchElementException("Stack is empty.");
        }
        return items.get(items.size() - 1);
    }

    public Object lastOrNull() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /**
     * On an empty stack, ArrayList.remove(-1) throws IndexOutOfBoundsException, so callers check
     * isEmpty first.
     */
    public Object removeLast() {
        return items.remove(items.size() - 1);
    }

    public void addLast(Object item) {
        items.add(item);
    }
}
