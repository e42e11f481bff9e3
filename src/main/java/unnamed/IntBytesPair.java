/*
 * Holds an int id together with a byte array payload, both in final fields.
 */
package unnamed;

public final class IntBytesPair {
    public final int id;
    public final byte[] payload;

    public IntBytesPair(final int id, final byte[] payload) {
        this.id = id;
        this.payload = payload;
    }
}
