package unnamed;

/** A keyed metadata entry of an MP4 file ("mdta" box): the key, e.g. "com.android.capture.fps", and its raw value. */
public final class KeyedEntry implements MetadataEntry {

    public final String key;
    public final byte[] value;
    public final int localeIndicator;
    public final int typeIndicator;

    public KeyedEntry(String key, byte[] value, int localeIndicator, int typeIndicator) {
        this.key = key;
        this.value = value;
        this.localeIndicator = localeIndicator;
        this.typeIndicator = typeIndicator;
    }
}
