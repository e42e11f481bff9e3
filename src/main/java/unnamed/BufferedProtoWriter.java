/*
 * Encodes protocol-buffer wire-format values into a fixed byte buffer and sends the bytes to an
 * OutputStream whenever a write would not fit. Each field method reserves room with ensureSpace,
 * writes a tag of fieldNumber << 3 | wireType with putVarint32, then writes the value as a varint,
 * a fixed little-endian word, a raw byte or a length-prefixed block. The put* helpers check no
 * bounds and rely on that earlier reservation. putBytes and v split or bypass the buffer when the
 * data is larger than it. Buffered bytes reach the stream only through flushBuffer.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedProtoWriter extends jy7 {
    /**
     * Staging area of at least 20 bytes; indexes 0 to position-1 hold bytes not yet handed to out.
     */
    public final byte[] buffer;
    /**
     * Equals buffer.length, the bound that every space check and flush decision compares position
     * against.
     */
    public final int limit;
    public final OutputStream out;
    /**
     * Next free index in buffer; flushBuffer writes bytes 0 to position-1 and resets it to 0.
     */
    public int position;

    /**
     * The 20-byte minimum matters because ensureSpace(20) is the largest reservation any field
     * method makes, so after one flush an empty buffer always has room. A null stream or a
     * negative size is rejected before any field is set; if the helper call returns normally,
     * throw null raises a NullPointerException.
     */
    public BufferedProtoWriter(OutputStream out, int bufferSize) {
        if (out == null) {
            ts1.e("out");
            throw null;
        }
        this.out = out;
        if (bufferSize < 0) {
            r40.d("bufferSize must be >= 0");
            throw null;
        }
        this.buffer = new byte[Math.max(bufferSize, 20)];
        this.limit = this.buffer.length;
    }

    /**
     * This flushes rather than grows, so it works only when required is at most limit. After it
     * returns, the caller may write required bytes with the unchecked put helpers.
     */
    public final void ensureSpace(int required) throws IOException {
        if (this.limit - this.position < required) {
            flushBuffer();
        }
    }

    public final void flushBuffer() throws IOException {
        int length = this.position;
        this.out.write(this.buffer, 0, length);
        this.position = 0;
    }

    /**
     * Writes an unsigned varint, seven bits per byte with the lowest group first, and sets the
     * high bit on every byte except the last. For 300 the first byte is (300 & 127) | 128 = 0xAC
     * and the next is 300 >>> 7 = 2, giving AC 02. Because the shift is unsigned, a negative int
     * takes five bytes. No space check happens here.
     */
    public final void putVarint32(int value) {
        byte[] bytes = this.buffer;
        // When jy7.b is set, the bytes are stored through n28.j instead of a plain array store;
        // both loops compute the same byte values and positions.
        if (jy7.b) {
            while (true) {
                int index = this.position;
                if ((value & (-128)) == 0) {
                    this.position = index + 1;
                    n28.j(bytes, index, (byte) value);
                    return;
                }
                this.position = index + 1;
                n28.j(bytes, index, (byte) ((value & 127) | 128));
                value >>>= 7;
            }
        }
        while (true) {
            int index = this.position;
            if ((value & (-128)) == 0) {
                this.position = index + 1;
                bytes[index] = (byte) value;
                return;
            }
            this.position = index + 1;
            bytes[index] = (byte) ((value & 127) | 128);
            value >>>= 7;
        }
    }

    @Override
    public final void c(byte[] bytes, int offset, int length) throws IOException {
        putBytes(bytes, offset, length);
    }

    @Override
    public final void d(int fieldNumber, int wireType) throws IOException {
        r((fieldNumber << 3) | wireType);
    }

    @Override
    public final void e(int fieldNumber, int value) throws IOException {
        ensureSpace(20);
        putVarint32(fieldNumber << 3);
        if (value >= 0) {
            putVarint32(value);
        } else {
            putVarint64(value);
        }
    }

    @Override
    public final void f(int fieldNumber, int value) throws IOException {
        ensureSpace(20);
        putVarint32(fieldNumber << 3);
        putVarint32(value);
    }

    @Override
    public final void g(int fieldNumber, int value) throws IOException {
        ensureSpace(14);
        putVarint32((fieldNumber << 3) | 5);
        putFixed32(value);
    }

    @Override
    public final void h(int fieldNumber, long value) throws IOException {
        ensureSpace(20);
        putVarint32(fieldNumber << 3);
        putVarint64(value);
    }

    @Override
    public final void i(int fieldNumber, long value) throws IOException {
        ensureSpace(18);
        putVarint32((fieldNumber << 3) | 1);
        putFixed64(value);
    }

    @Override
    public final void j(int fieldNumber, boolean z) throws IOException {
        ensureSpace(11);
        putVarint32(fieldNumber << 3);
        byte[] bytes = this.buffer;
        int index = this.position;
        bytes[index] = z ? (byte) 1 : (byte) 0;
        this.position = index + 1;
    }

    @Override
    public final void k(int fieldNumber, String str) throws IOException {
        r((fieldNumber << 3) | 2);
        v(str);
    }

    @Override
    public final void l(int fieldNumber, tx7 byteString) throws IOException {
        r((fieldNumber << 3) | 2);
        m(byteString);
    }

    @Override
    public final void m(tx7 byteString) throws IOException {
        r(byteString.b());
        byteString.h(this);
    }

    @Override
    public final void n(int length, byte[] bytes) throws IOException {
        r(length);
        putBytes(bytes, 0, length);
    }

    @Override
    public final void o(hx7 message) throws IOException {
        dz7 generatedMessage = (dz7) message;
        r(generatedMessage.k());
        generatedMessage.d(this);
    }

    @Override
    public final void p(byte b) throws IOException {
        if (this.position == this.limit) {
            flushBuffer();
        }
        byte[] bytes = this.buffer;
        int index = this.position;
        bytes[index] = b;
        this.position = index + 1;
    }

    @Override
    public final void q(int value) throws IOException {
        if (value >= 0) {
            r(value);
        } else {
            t(value);
        }
    }

    @Override
    public final void r(int value) throws IOException {
        ensureSpace(5);
        putVarint32(value);
    }

    @Override
    public final void s(int value) throws IOException {
        ensureSpace(4);
        putFixed32(value);
    }

    @Override
    public final void t(long value) throws IOException {
        ensureSpace(10);
        putVarint64(value);
    }

    @Override
    public final void u(long value) throws IOException {
        ensureSpace(8);
        putFixed64(value);
    }

    @Override
    public final void v(String str) throws IOException {
        int maxLength = str.length() * 3;
        int maxLengthSize = jy7.a(maxLength);
        int required = maxLengthSize + maxLength;
        int limit = this.limit;
        // When the worst case exceeds the whole buffer, the string is first encoded into a
        // temporary array so its real length is known before the prefix. The bytes are then copied
        // through putBytes, which may spill past the buffer.
        if (required > limit) {
            byte[] encoded = new byte[maxLength];
            int encodedLength = s28.c(str, encoded, 0, maxLength);
            r(encodedLength);
            putBytes(encoded, 0, encodedLength);
            return;
        }
        // Flushing here guarantees the worst case fits, so the in-place paths below never run past
        // limit.
        if (required > limit - this.position) {
            flushBuffer();
        }
        int minLengthSize = jy7.a(str.length());
        int start = this.position;
        byte[] bytes = this.buffer;
        try {
            // When the prefix width for the char count equals the width for the worst-case byte
            // count, the real length lies between the two and shares that width. Space for the
            // prefix is then reserved and the data is encoded right after it. Otherwise s28.b
            // measures the exact length first and the prefix is written before encoding.
            if (minLengthSize == maxLengthSize) {
                // Encode after a reserved length prefix, then go back and fill it in
                int dataStart = start + minLengthSize;
                this.position = dataStart;
                int end = s28.c(str, bytes, dataStart, limit - dataStart);
                // s28.c returned the end index, so (end - start) - minLengthSize is the byte
                // count. position moves back to write the prefix into the reserved slot, then
                // forward past the data.
                this.position = start;
                putVarint32((end - start) - minLengthSize);
                this.position = end;
            } else {
                int encodedLength = s28.b(str);
                putVarint32(encodedLength);
                this.position = s28.c(str, bytes, this.position, encodedLength);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // An index overflow during encoding is rethrown wrapped in gj.
            throw new gj(e);
        }
    }

    /**
     * 64-bit form of putVarint32 with the same seven-bit groups and up to ten bytes; a negative
     * long always takes ten.
     */
    public final void putVarint64(long value) {
        byte[] bytes = this.buffer;
        if (jy7.b) {
            while (true) {
                int index = this.position;
                if ((value & (-128L)) == 0L) {
                    this.position = index + 1;
                    n28.j(bytes, index, (byte) ((int) value));
                    return;
                }
                this.position = index + 1;
                n28.j(bytes, index, (byte) ((((int) value) & 127) | 128));
                value >>>= 7;
            }
        }
        while (true) {
            int index = this.position;
            if ((value & (-128L)) == 0L) {
                this.position = index + 1;
                bytes[index] = (byte) ((int) value);
                return;
            }
            this.position = index + 1;
            bytes[index] = (byte) ((((int) value) & 127) | 128);
            value >>>= 7;
        }
    }

    /**
     * Little-endian: 0x01020304 is stored as 04 03 02 01. No space check happens here; callers
     * reserve four bytes first.
     */
    public final void putFixed32(int value) {
        int index = this.position;
        byte[] bytes = this.buffer;
        bytes[index] = (byte) (value & 255);
        bytes[index + 1] = (byte) ((value >> 8) & 255);
        bytes[index + 2] = (byte) ((value >> 16) & 255);
        bytes[index + 3] = (byte) ((value >> 24) & 255);
        this.position = index + 4;
    }

    /**
     * Little-endian eight-byte store; each byte cast keeps only the low eight bits of its shift,
     * so the upper shifts need no mask.
     */
    public final void putFixed64(long value) {
        int index = this.position;
        byte[] bytes = this.buffer;
        bytes[index] = (byte) (255 & value);
        bytes[index + 1] = (byte) ((value >> 8) & 255);
        bytes[index + 2] = (byte) ((value >> 16) & 255);
        bytes[index + 3] = (byte) ((value >> 24) & 255);
        bytes[index + 4] = (byte) (value >> 32);
        bytes[index + 5] = (byte) (value >> 40);
        bytes[index + 6] = (byte) (value >> 48);
        bytes[index + 7] = (byte) (value >> 56);
        this.position = index + 8;
    }

    /**
     * Copies as much as fits and flushes the full buffer. The rest is then buffered, or written
     * straight to out when it alone exceeds the buffer. With limit 20, position 15 and length 30,
     * five bytes fill the buffer and 20 are flushed. The remaining 25 go directly to out, leaving
     * position 0.
     */
    public final void putBytes(byte[] source, int offset, int length) throws IOException {
        int index = this.position;
        int limit = this.limit;
        int space = limit - index;
        byte[] bytes = this.buffer;
        if (space >= length) {
            System.arraycopy(source, offset, bytes, index, length);
            this.position += length;
            return;
        }
        System.arraycopy(source, offset, bytes, index, space);
        int nextOffset = offset + space;
        this.position = limit;
        flushBuffer();
        int remaining = length - space;
        if (remaining <= limit) {
            System.arraycopy(source, nextOffset, bytes, 0, remaining);
            this.position = remaining;
        } else {
            this.out.write(source, nextOffset, remaining);
        }
    }
}
