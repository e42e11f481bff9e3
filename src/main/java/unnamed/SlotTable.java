/*
 * Parallel flags and timestamps arrays of equal size, one entry per slot. Two separate
 * ReentrantLocks and two volatile state flags are visible across threads.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class SlotTable {
    public final boolean[] flags;
    public final long[] timestamps;
    public volatile boolean isPending;
    public final ReentrantLock timestampLock;
    public volatile boolean isReleased;
    public final ReentrantLock lock = new ReentrantLock();

    public SlotTable(int size) {
        this.timestamps = new long[size];
        this.flags = new boolean[size];
        this.timestampLock = new ReentrantLock();
    }
}
