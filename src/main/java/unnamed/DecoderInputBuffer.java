/*
 * Holds one input sample for a decoder: a data buffer that grows on demand, an optional
 * supplemental buffer, flag bits and a timestamp. The allocationMode passed to the constructor
 * decides how buffers are made: 1 allocates on the heap, 2 allocates direct memory, and any other
 * value makes every allocation throw BufferTooSmallException. clear readies the buffers for
 * writing again, and flipBuffers switches them to reading.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DecoderInputBuffer {
    public final byte allocationMode;
    public ByteBuffer dataBuffer;
    public int flags;
    public final SampleCryptoState formatHolder = new SampleCryptoState();
    public DecoderInputFormat supplementalData;
    public long timeUs;
    public ByteBuffer supplementalBuffer;

    static {
        // Registers the module name once, when the class is first loaded.
        ModuleRegistry.registerModule("media3.decoder");
    }

    public DecoderInputBuffer(int bufferReplacementMode) {
        this.allocationMode = (byte) bufferReplacementMode;
    }

    public void clear() {
        // Only flags and buffer positions and limits are reset. The buffers keep their capacity
        // for reuse, and timeUs is left unchanged.
        this.flags = 0;
        ByteBuffer byteBuffer = this.dataBuffer;
        if (byteBuffer != null) {
            ((Buffer) byteBuffer).clear();
        }
        byteBuffer = this.supplementalBuffer;
        if (byteBuffer != null) {
            ((Buffer) byteBuffer).clear();
        }
    }

    public final boolean isKeyFrame() {
        return hasFlag(1);
    }

    public final boolean hasFlag(int flag) {
        // All bits of flag must be set. For example, flags 0b11 passes hasFlag(1), but flags 0b01
        // fails hasFlag(0b11).
        return (this.flags & flag) == flag;
    }

    public final void ensureSpaceForWrite(int capacity) {
        ByteBuffer currentBuffer = this.dataBuffer;
        if (currentBuffer == null) {
            this.dataBuffer = createBuffer(capacity);
            return;
        }
        int currentCapacity = currentBuffer.capacity();
        int position = currentBuffer.position();
        // capacity means extra bytes beyond the current position. For example, position 100 and
        // capacity 50 need 150 bytes, so a buffer holding only 120 is replaced by a new one of
        // 150.
        int requiredCapacity = position + capacity;
        if (currentCapacity >= requiredCapacity) {
            this.dataBuffer = currentBuffer;
            return;
        }
        ByteBuffer newBuffer = createBuffer(requiredCapacity);
        // The new buffer keeps the old byte order. flip then put copies bytes 0 up to the old
        // position and leaves the new buffer's position there, so writing resumes where it
        // stopped. At position 0 nothing needs copying.
        newBuffer.order(currentBuffer.order());
        if (position > 0) {
            ((Buffer) currentBuffer).flip();
            newBuffer.put(currentBuffer);
        }
        this.dataBuffer = newBuffer;
    }

    public final boolean isEncrypted() {
        // 1073741824 is bit 30 (1 << 30).
        return hasFlag(1073741824);
    }

    public final void flipBuffers() {
        ByteBuffer byteBuffer = this.dataBuffer;
        if (byteBuffer != null) {
            ((Buffer) byteBuffer).flip();
        }
        byteBuffer = this.supplementalBuffer;
        if (byteBuffer != null) {
            ((Buffer) byteBuffer).flip();
        }
    }

    public final ByteBuffer createBuffer(int required) {
        byte b = this.allocationMode;
        if (b == (byte) 1) {
            return ByteBuffer.allocate(required);
        }
        if (b == (byte) 2) {
            return ByteBuffer.allocateDirect(required);
        }
        // Modes other than 1 and 2 cannot grow the buffer. The error message reports the current
        // capacity (0 when there is none) against the required size.
        ByteBuffer byteBuffer = this.dataBuffer;
        int currentCapacity = byteBuffer == null ? 0 : byteBuffer.capacity();
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(currentCapacity).length() + 21 + String.valueOf(required).length() + 1);
        ConcatHelper.appendPair(currentCapacity, required, "Buffer too small (", " < ", stringBuilder);
        throw new BufferTooSmallException(stringBuilder.append(")").toString());
    }
}
