/*
 * Parses a box; mode 0 skips the whole content by moving the buffer position to its limit without
 * reading, while other modes leave the buffer untouched.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class BufferSkipper extends MemoryMappedBox {
    public final byte mode;

    public BufferSkipper(String str, byte b) {
        super(str);
        this.mode = b;
    }

    private final void discard(ByteBuffer byteBuffer) {
    }

    @Override // unnamed.MemoryMappedBox
    public final void parseContent(ByteBuffer byteBuffer) {
        switch (this.mode) {
            case 0:
                // Position plus remaining equals the limit, so the next line jumps to the end of
                // the content.
                int position = byteBuffer.position();
                ((Buffer) byteBuffer).position(byteBuffer.remaining() + position);
                return;
            default:
                return;
        }
    }
}
