/*
 * A growable list of primitive longs: add appends into a backing array that is enlarged as needed,
 * and equals, hashCode and toString look only at the first size slots, so spare capacity never
 * affects them.
 */
package unnamed;

import java.util.Arrays;

public final class LongList {

    public int size;
    public long[] elements;

    public LongList(int initialCapacity) {
        // Capacity 0 shares the empty array constant instead of allocating; the first add then
        // grows it.
        this.elements = initialCapacity == 0 ? EmptyArrays2.EMPTY_LONG_ARRAY : new long[initialCapacity];
    }

    public LongList() {
        this(16);
    }

    public final void add(long value) {
        int i = this.size + 1;
        long[] values = this.elements;
        // Grows to the larger of the needed size and 1.5 times the current length: a full array of
        // 16 becomes 24, while an empty one becomes 1, then 2, 3, 4, 6.
        if (values.length < i) {
            values = Arrays.copyOf(values, Math.max(i, (values.length * 3) / 2));
            this.elements = values;
        }
        int index = this.size;
        values[index] = value;
        this.size = index + 1;
    }

    public boolean equals(Object obj) {
        if (obj instanceof LongList) {
            LongList other = (LongList) obj;
            if (other.size != this.size) {
                return false;
            }
            long[] values = this.elements;
            long[] otherValues = other.elements;
            // Sizes already match, so elements are compared index by index; a range whose first
            // exceeds last returns true without comparing anything.
            IndexRange range = MathUtils4.rangeUntil(0, this.size);
            int index = range.first;
            int last = range.last;
            if (index <= last) {
                while (values[index] == otherValues[index]) {
                    if (index == last) {
                        return true;
                    }
                    index++;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    public int hashCode() {
        long[] values = this.elements;
        int i = 0;
        // Each element contributes 31 times its Long.hashCode, summed; elements 1 and 2 give 31 +
        // 62 = 93.
        for (int index = 0; index < this.size; index++) {
            i += Long.hashCode(values[index]) * 31;
        }
        return i;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        long[] values = this.elements;
        int count = this.size;
        int index = 0;
        while (true) {
            if (index < count) {
                long value = values[index];
                if (index != -1) {
                    if (index == 0) {
                        sb.append(value);
                    } else {
                        sb.append((CharSequence) ", ");
                        sb.append(value);
                    }
                    index++;
                } else {
                    sb.append((CharSequence) "...");
                    break;
                }
            } else {
                sb.append((CharSequence) "]");
                break;
            }
        }
        return sb.toString();
    }
}
