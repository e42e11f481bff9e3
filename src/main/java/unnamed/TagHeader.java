package unnamed;

/** The fixed 10-byte ID3 header: version, size of the frames and tag-wide unsynchronization. */
public final class TagHeader {
    public final short majorVersion;
    public final int framesSize;
    public final boolean unsynchronized;

    public TagHeader(int majorVersion, int framesSize, boolean unsynchronized) {
        this.majorVersion = (short) majorVersion;
        this.framesSize = framesSize;
        this.unsynchronized = unsynchronized;
    }
}
