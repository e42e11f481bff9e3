package unnamed;

import java.util.ArrayList;

/**
 * The fields are volatile so writes are seen across threads, but read-modify-write updates such as
 * doneBytes++ are not atomic.
 */
public final class ZipJob {
    public final byte type;
    public final String name;
    public volatile long totalBytes;
    public volatile long doneBytes;
    public volatile int errorCode = 0;
    public volatile boolean cancelled;
    public volatile long startTime;
    public volatile long endTime;
    /** The outcome: 0 while running, 1 done, 2 failed, 3 cancelled. */
    public volatile int retryCount;
    public volatile String message = "";
    /** The entries read from the archive. */
    public volatile ArrayList listeners;
    /** Files written so far, and files skipped. */
    public volatile int doneCount;
    public volatile int failedCount;

    public ZipJob(int type, String name) {
        // type is narrowed to a byte, so 128 is stored as -128.
        this.type = (byte) type;
        this.name = name;
    }
}
