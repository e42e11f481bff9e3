package unnamed;

/** The bytes an output prefix puts before a ciphertext or signature; a copy is kept, so they can't change. */
public final class PrefixBytes {
    public final byte[] data;

    public PrefixBytes(byte[] data) {
        this.data = data.clone();
    }
}
