package unnamed;

import java.io.File;

/**
 * One audio trim job, read by the panel while a worker runs it: exporting tells a save from a
 * decode of source; state is 0 running, 1 done, 2 failed; progress runs from 0 to 1; setting
 * cancelled asks the worker to stop.
 */
public final class TrimJob {
    public final boolean exporting;
    public final String source;
    public volatile int state;
    public volatile float progress;
    public volatile boolean cancelled;
    public volatile boolean result;
    public volatile File outputFile;

    public TrimJob(boolean exporting, String source) {
        this.exporting = exporting;
        this.source = source;
    }
}
