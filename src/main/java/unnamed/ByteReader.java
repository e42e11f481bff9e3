package unnamed;

/** A byte array read big-endian from position up to limit (ID3 and audio header scanning). */
public final class ByteReader {

    public byte[] data;
    public int position;
    public int limit;

    public ByteReader(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    public ByteReader(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
    }

    /** Clears the reader and makes sure the array holds at least size bytes. */
    public void reset(int size) {
        if (data.length < size) {
            data = new byte[size];
        }
        position = 0;
        limit = size;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position=" + position + ", limit=" + limit);
        }
        this.position = position;
    }

    public void setLimit(int limit) {
        if (limit < 0 || limit > data.length) {
            throw new IllegalArgumentException("limit=" + limit + ", capacity=" + data.length);
        }
        this.limit = limit;
    }

    public void skip(int count) {
        setPosition(position + count);
    }

    public int readUnsignedByte() {
        return data[position++] & 255;
    }

    public int readUnsignedShort() {
        return (data[position++] & 255) << 8 | (data[position++] & 255);
    }

    public int readUnsignedInt24() {
        return (data[position++] & 255) << 16 | (data[position++] & 255) << 8 | (data[position++] & 255);
    }

    public int readInt() {
        return (data[position++] & 255) << 24 | (data[position++] & 255) << 16 | (data[position++] & 255) << 8
                | (data[position++] & 255);
    }

    /** The next four bytes as an audio frame header word. */
    public int readHeaderInt() {
        return readInt();
    }

    /** Four bytes of seven bits each, high byte first, as ID3 sizes are written. */
    public int readSynchSafeInt() {
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        int b3 = readUnsignedByte();
        int b4 = readUnsignedByte();
        return b1 << 21 | b2 << 14 | b3 << 7 | b4;
    }
}
