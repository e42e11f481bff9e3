package unnamed;

/** Kind 0: hands the path of an APK file to the loader that reads its icon. */
public final class ApkPathSource implements Labeled {
    public final String path;
    public final byte kind;

    public ApkPathSource(String path, byte kind) {
        this.path = path;
        this.kind = kind;
    }

    @Override
    public String getLabel() {
        return path;
    }
}
