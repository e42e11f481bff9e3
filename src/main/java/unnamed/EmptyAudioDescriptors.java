/*
 * A fixed list over the first length entries of an array. It is exposed through
 * AudioDescriptorSet's backing-array hooks with offset 0 and end length.
 */
package unnamed;

/** An immutable list over the first length slots of an array; EMPTY holds nothing. */
public final class EmptyAudioDescriptors extends AudioDescriptorSet {
    /**
     * EMPTY and INSTANCE are one object sharing a single zero-length array.
     */
    public static final EmptyAudioDescriptors EMPTY = new EmptyAudioDescriptors(new Object[0], 0);
    public static final EmptyAudioDescriptors INSTANCE = EMPTY;

    public final transient Object[] array;
    public final transient int length;

    public EmptyAudioDescriptors(Object[] array, int length) {
        this.array = array;
        this.length = length;
    }

    @Override
    public Object[] backingArray() {
        return array;
    }

    @Override
    public int arrayOffset() {
        return 0;
    }

    @Override
    public int arrayEnd() {
        return length;
    }

    @Override
    public Object get(int index) {
        // The index is checked against length, not against the array's size, so later slots of a
        // larger array stay out of reach.
        Preconditions3.checkIndex(index, length);
        return array[index];
    }

    @Override
    public boolean isPartialView() {
        return false;
    }

    @Override
    public int size() {
        return length;
    }
}
