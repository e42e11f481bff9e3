package unnamed;

import java.util.ArrayList;

/**
 * The fields are volatile so writes are seen across threads, but read-modify-write updates such as
 * doneBytes++ are not atomic.
 */
public final class ItemState2 {
    public final byte type;
    public final String name;
    public volatile int totalBytes;
    public volatile int doneBytes;
    public volatile int errorCode = 0;
    public volatile boolean cancelled;
    public volatile long startTime;
    public volatile long endTime;
    public volatile int retryCount;
    public volatile String message = "";
    public volatile ArrayList listeners;

    public ItemState2(int type, String name) {
        // type is narrowed to a byte, so 128 is stored as -128.
        this.type = (byte) type;
        this.name = name;
    }
}
