package unnamed;

/** Options of a code scan: the barcode formats to look for, 0 for all. */
public final class ScanOptions {

    public final int formats;

    public ScanOptions(int formats) {
        this.formats = formats;
    }
}
