/*
 * A fixed-size, read-only list over an array whose entries sit in pairs; get(i) returns one member
 * of pair i.
 */
package unnamed;

public final class ImmutableObjectList extends ImmutableListBase {
    public final transient Object[] elements;
    public final transient boolean hasOffset;
    public final transient int length;

    public ImmutableObjectList(Object[] elements, int fromIndex, int toIndex) {
        super((byte) 0);
        this.elements = elements;
        this.hasOffset = fromIndex != 0;
        // toIndex becomes the size directly; fromIndex only decides, by being non-zero, which
        // member of each pair is read.
        this.length = toIndex;
    }

    // Elements are stored in pairs; the offset picks the second entry of each pair.
    @Override
    public final Object get(int i) {
        Checks.checkElementIndex(i, this.length);
        // For example, i = 2 reads elements[5] with the offset and elements[4] without it.
        Object e = this.elements[(this.hasOffset ? 1 : 0) + (i + i)];
        // Throws NullPointerException if the chosen element is null.
        e.getClass();
        return e;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
