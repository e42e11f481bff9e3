package unnamed;

import java.nio.ByteBuffer;

/** Output prefixes: none for RAW, 0x01 and the big-endian key id for TINK, 0x00 and the id for LEGACY and CRUNCHY. */
public final class OutputPrefixes {
    public static final PrefixBytes EMPTY = new PrefixBytes(new byte[0]);

    private OutputPrefixes() {
    }

    public static PrefixBytes forTink(int keyId) {
        return new PrefixBytes(ByteBuffer.allocate(5).put((byte) 1).putInt(keyId).array());
    }

    public static PrefixBytes forLegacy(int keyId) {
        return new PrefixBytes(ByteBuffer.allocate(5).put((byte) 0).putInt(keyId).array());
    }
}
