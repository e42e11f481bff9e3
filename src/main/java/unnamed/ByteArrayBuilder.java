/*
 * Grows a byte buffer where length counts the used bytes. build returns a copy cut to length, so
 * later writes do not change a built array.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayBuilder extends ArrayBuilderBase {
    public byte[] buffer;
    public int length;

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final Object build() {
        return Arrays.copyOf(this.buffer, this.length);
    }

    @Override
    public final void ensureCapacity(final int capacity) {
        final byte[] buffer = this.buffer;
        if (buffer.length < capacity) {
            // The new size is the larger of capacity and double the old length. An 8-byte buffer
            // asked for 10 grows to 16, and asked for 20 grows to 20. The buffer must be non-null
            // before this call.
            final int doubled = buffer.length * 2;
            if (capacity >= doubled) {
                this.buffer = Arrays.copyOf(buffer, capacity);
            } else {
                this.buffer = Arrays.copyOf(buffer, doubled);
            }
        }
    }
}
