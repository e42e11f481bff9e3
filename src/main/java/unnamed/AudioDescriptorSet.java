package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * An immutable list, mostly backed by an array; sub lists and alternating views share the array
 * of the list they come from.
 */
public abstract class AudioDescriptorSet extends AbstractList<Object> implements RandomAccess {
    /** An iterator that holds no elements. */
    public static final DescriptorCursor EMPTY_CURSOR = new DescriptorCursor(EmptyAudioDescriptors.EMPTY, 0);

    /** The list of the given elements; null elements are not allowed. */
    public static AudioDescriptorSet copyOf(Collection<?> elements) {
        if (elements instanceof AudioDescriptorSet && !((AudioDescriptorSet) elements).isPartialView()) {
            return (AudioDescriptorSet) elements;
        }
        Object[] array = elements.toArray();
        return fromArray(array, array.length);
    }

    /** The list of the first length elements of array, taking the array over without a copy. */
    public static AudioDescriptorSet fromArray(Object[] array, int length) {
        if (length == 0) {
            return EmptyAudioDescriptors.EMPTY;
        }
        for (int i = 0; i < length; i++) {
            Objects.requireNonNull(array[i], "at index " + i);
        }
        return new EmptyAudioDescriptors(array, length);
    }

    public static AudioDescriptorSet of(Object element) {
        return fromArray(new Object[]{Objects.requireNonNull(element)}, 1);
    }

    /** The array holding the elements, or null when they are not kept in one. */
    public Object[] backingArray() {
        return null;
    }

    public int arrayOffset() {
        throw new UnsupportedOperationException();
    }

    public int arrayEnd() {
        throw new UnsupportedOperationException();
    }

    /** True when this list only shows part of a larger backing store. */
    public abstract boolean isPartialView();

    @Override
    public AudioDescriptorSet subList(int fromIndex, int toIndex) {
        Preconditions3.checkRange(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return EmptyAudioDescriptors.EMPTY;
        }
        return new ImmutableSubList2(this, fromIndex, length);
    }

    @Override
    public final boolean add(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }
}
