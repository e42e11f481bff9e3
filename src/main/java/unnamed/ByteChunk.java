/*
 * An immutable holder for a byte array, a count and a flag set from isLast.
 */
package unnamed;

public final class ByteChunk {
    public final int count;
    public final byte[] data;
    public final boolean complete;

    public ByteChunk(int size, boolean isLast, byte[] data) {
        this.count = size;
        this.data = data;
        this.complete = isLast;
    }
}
