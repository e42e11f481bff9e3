package unnamed;

/** A frame of a media file's tag (ID3 and the like), known by its frame id, e.g. "COMM". */
public abstract class MetadataFrame {
    public final String id;

    public MetadataFrame(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
