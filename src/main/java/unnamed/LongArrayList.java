package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * A list of primitive longs. Only the first size entries of values belong to the list; the rest is
 * spare capacity.
 */
public final class LongArrayList extends AbstractProtobufList implements RandomAccess, CopyableList, PrimitiveElementCollection {

    public static final long[] EMPTY_ARRAY = new long[0];

    /** An immutable empty instance. */
    public static final LongArrayList EMPTY_LIST;

    static {
        // Immutable, so mutators on it fail at ensureMutable.
        EMPTY_LIST =
                new LongArrayList(EMPTY_ARRAY, 0 /* size */, false /* not mutable */);
    }

    /** The backing store for the list. */
    public long[] values;

    /**
     * The size of the list distinct from the length of the array. That is, it is the size of the list
     * as presented to the user through this class.
     */
    public int size;

    /**
     * Constructs a list with the specified initial capacity containing the specified elements and
     * mutability.
     */
    public LongArrayList(long[] longArray, int size, boolean isMutable) {
        super(isMutable);
        // The array is stored as given, and size must not exceed its length.
        this.values = longArray;
        this.size = size;
    }

    /**
     * Returns a mutable copy of the current instance with the given capacity {@code newSize}.
     */
    @Override
    public LongArrayList mutableCopyWithCapacity(int newSize) {
        // A capacity below the current size is rejected through ArgumentErrors.illegalArgument.
        if (newSize >= size) {
            // A zero capacity shares EMPTY_ARRAY, and the first add grows it.
            long[] newArray = newSize == 0 ? EMPTY_ARRAY : Arrays.copyOf(values, newSize);
            return new LongArrayList(newArray, size, true);
        }
        ArgumentErrors.illegalArgument();
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Other list types are compared by the superclass element by element.
        if (!(o instanceof LongArrayList)) {
            return super.equals(o);
        }
        LongArrayList other = (LongArrayList) o;
        if (size != other.size) {
            return false;
        }

        final long[] arr = other.values;
        // Only the first size entries are compared; spare capacity is ignored.
        for (int i = 0; i < size; i++) {
            if (values[i] != arr[i]) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        for (int i = 0; i < size; i++) {
            // Matches Long.hashCode per element, combined as List.hashCode does, so equal lists of
            // boxed Longs hash the same.
            result = (31 * result) + (int) (values[i] ^ (values[i] >>> 32));
        }
        return result;
    }



    @Override
    public boolean add(Object element) {
        // A null element throws NullPointerException on unboxing, and a non-Long throws
        // ClassCastException.
        addLong((Long) element);
        return true;
    }

    public long getLong(int index) {
        checkIndex(index);
        return values[index];
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) != -1;
    }

    @Override
    public int indexOf(Object o) {
        // Only Long matches. contains(5) boxes to Integer and returns false even when 5L is
        // present.
        if (!(o instanceof Long)) {
            return -1;
        }
        long element = (Long) o;
        int numElems = size();
        for (int i = 0; i < numElems; i++) {
            if (values[i] == element) {
                return i;
            }
        }
        return -1;
    }

   

    public void addLong(long element) {
        ensureMutable();
        if (size == values.length) {
            // Grow the backing array
            int length = ArrayCapacity.grow(values.length, 3, 2, 1, 10);
            long[] newArray = new long[length];

            // Copy the elements to the same index in the new array.
            System.arraycopy(values, 0, newArray, 0, size);

            values = newArray;
        }

        values[size++] = element;
    }

    @Override
    public boolean addAll(Collection collection) {
        ensureMutable();
        Objects.requireNonNull(collection);

        // We specialize when adding another LongArrayList to avoid boxing elements.
        if (!(collection instanceof LongArrayList)) {
            // Other collections go through the superclass one boxed element at a time.
            return super.addAll(collection);
        }
        LongArrayList list = (LongArrayList) collection;
        // Returns false when nothing is added, as Collection.addAll requires.
        if (list.size == 0) {
            return false;
        }

        // size + list.size must fit in an int.
        int overflow = Integer.MAX_VALUE - size;
        if (overflow < list.size) {
            // We can't actually represent a list this large.
            throw new OutOfMemoryError();
        }

        int newSize = size + list.size;
        if (newSize > values.length) {
            // Grows to exactly the new size, with no spare room.
            values = Arrays.copyOf(values, newSize);
        }

        System.arraycopy(list.values, 0, values, size, list.size);
        size = newSize;
        modCount++;
        return true;
    }

    @Override
    public void add(int index, Object element) {
        // Unboxing comes before ensureMutable, so a null element throws NullPointerException even
        // on an immutable list.
        long value = (Long) element;
        ensureMutable();

        // index == size is allowed and appends.
        if (index < 0 || index > size) {
            ListErrors.outOfBounds(makeOutOfBoundsExceptionMessage(index));
            return;
        }

        if (size < values.length) {
            // Shift everything over to make room
            System.arraycopy(values, index, values, index + 1, size - index);
        } else {
            // Grow the backing array
            int length = ArrayCapacity.grow(values.length, 3, 2, 1, 10);
            long[] newArray = new long[length];

            // Copy the elements to the same index in the new array.
            System.arraycopy(values, 0, newArray, 0, index);
            // The tail lands one slot to the right, leaving index free for the new value.
            System.arraycopy(values, index, newArray, index + 1, size - index);
            values = newArray;
        }

        values[index] = value;
        size++;
        modCount++;
    }

    @Override
    public Object set(int index, Object element) {
        long value = (Long) element;
        ensureMutable();
        checkIndex(index);
        long previousValue = values[index];
        values[index] = value;
        return previousValue;
    }

    @Override
    public Object remove(int index) {
        ensureMutable();
        checkIndex(index);
        long value = values[index];
        // Removing the last element needs no shift.
        if (index < size - 1) {
            System.arraycopy(values, index + 1, values, index, size - index - 1);
        }
        size--;
        modCount++;
        return value;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        if (toIndex < fromIndex) {
            ListErrors.outOfBounds("toIndex < fromIndex");
            return;
        }
        // Moves the tail down over the range. E.g. size 5, removing [1,3): entries 3 and 4 move to
        // slots 1 and 2, and size becomes 3.
        System.arraycopy(values, toIndex, values, fromIndex, size - toIndex);
        size -= (toIndex - fromIndex);
        modCount++;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Object get(int index) {
        return getLong(index);
    }

    public void checkIndex(int index) {
        if (index < 0 || index >= size) {
            ListErrors.outOfBounds(makeOutOfBoundsExceptionMessage(index));
        }
    }

    public String makeOutOfBoundsExceptionMessage(int index) {
        return "Index:" + index + ", Size:" + size;
    }
}
