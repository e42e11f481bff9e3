package unnamed;

/**
 * An entry read from a ZIP archive: its name as stored, the relative path it is extracted to (null
 * when the name would leave the target folder), its size and whether it is a folder.
 */
public final class ZipEntryInfo {
    public final String rawName;
    public final String safePath;
    public final long size;
    public final boolean isDirectory;

    public ZipEntryInfo(String rawName, String safePath, long size, boolean isDirectory) {
        this.rawName = rawName;
        this.safePath = safePath;
        this.size = size;
        this.isDirectory = isDirectory;
    }
}
