package unnamed;

/** One entry of a media file's metadata (MetadataBundle). */
public interface MetadataEntry {
}
