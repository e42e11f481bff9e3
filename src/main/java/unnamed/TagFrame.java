package unnamed;

/** One ID3 frame: its identifier (e.g. "TIT2") and its raw body. */
public final class TagFrame {
    public final String id;
    public final byte[] data;

    public TagFrame(String id, byte[] data) {
        this.id = id;
        this.data = data;
    }
}
