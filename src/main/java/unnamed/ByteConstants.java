/*
 * Holds one shared zero-length byte array; the class cannot be instantiated.
 */
package unnamed;

/** Shared byte arrays. */
public final class ByteConstants {

    public static final byte[] empty = new byte[0];

    private ByteConstants() {
    }
}
