/*
 * Immutable set holding exactly one element, with membership, hash and text all taken from that
 * element.
 */
package unnamed;

import java.util.Iterator;

public final class SingletonImmutableSet extends ImmutableSet {
    public final transient Object element;

    public SingletonImmutableSet(Object element) {
        super((byte) 1);
        this.element = element;
    }

    @Override
    public int copyIntoArray(Object[] objects) {
        // Writes only slot 0 and returns the count 1, so the caller's array must have room for at
        // least one entry.
        objects[0] = element;
        return 1;
    }

    @Override
    public boolean contains(Object o) {
        // Membership is decided by the stored element's equals method.
        return element.equals(o);
    }

    @Override
    public int hashCode() {
        // Equals the element's own hash, matching the Set rule that a set's hash is the sum of its
        // elements' hashes.
        return element.hashCode();
    }

    @Override
    public Iterator iterator() {
        return new SingletonIterator(element);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public String toString() {
        Object element = this.element;
        String elementText = element.toString();
        // Example: an element whose text is a gives "[a]".
        return Interpolator3.concat("[", elementText, "]");
    }
}
