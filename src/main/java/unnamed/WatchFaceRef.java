package unnamed;

/** A reference to a watch face source, by kind: 26 the app's own tracker, 29 the active watch face set. */
public final class WatchFaceRef {
    public final byte kind;

    public WatchFaceRef(byte kind) {
        this.kind = kind;
    }
}
