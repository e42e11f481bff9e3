package unnamed;

/**
 * The audio trimmer's one background job: kind 0 decodes the peaks of uri, kind 1 saves a trimmed
 * copy. state is 0 while running, 1 when done, 2 when failed; progress runs 0..1.
 */
public final class ExportProgress {
    public final boolean isSave;
    public final String uri;
    public volatile int state;
    public volatile float progress;
    /** Set when a decode is left behind for another source; it then blocks nothing. */
    public volatile boolean abandoned;
    /** Set by a save that could copy the samples without re-encoding. */
    public volatile boolean lossless;

    public ExportProgress(int kind, String uri) {
        this.isSave = kind == 1;
        this.uri = uri;
    }
}
