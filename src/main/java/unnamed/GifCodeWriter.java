package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Packs the LZW codes of one GIF image into bytes, least significant bit first, and writes them
 * as data sub-blocks of at most 255 bytes, each preceded by its length.
 */
public final class GifCodeWriter {
    public final OutputStream out;
    public final byte[] block = new byte[255];
    public int blockSize;
    public int bitBuffer;
    public int bitCount;

    public GifCodeWriter(OutputStream out) {
        this.out = out;
    }

    public void writeCode(int code, int bits) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += bits;
        while (bitCount >= 8) {
            addByte(bitBuffer & 0xFF);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    /** Writes the last partial byte and the pending sub-block (the caller writes the terminator). */
    public void finish() throws IOException {
        if (bitCount > 0) {
            addByte(bitBuffer & 0xFF);
            bitBuffer = 0;
            bitCount = 0;
        }
        flushBlock();
    }

    private void addByte(int b) throws IOException {
        block[blockSize++] = (byte) b;
        if (blockSize == 255) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
            blockSize = 0;
        }
    }
}
