package unnamed;

/** One scanned page: its image file in the scanner folder and its rotation in degrees (0..270). */
public final class PhotoResult {
    public String fileName;
    public int rotation;
}
