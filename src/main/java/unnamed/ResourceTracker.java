/*
 * Holds a lock, a callback map and a removed-item set that keep insertion order, plus a volatile
 * closed flag visible across threads without the lock.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceTracker {
    public final LockHolder lock = new LockHolder((byte) 5);
    public final LinkedHashMap callbacks = new LinkedHashMap();
    public final LinkedHashSet removedItems = new LinkedHashSet();
    public volatile boolean closed;

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            // Null is skipped; any exception from closing is passed to Assertions.throwUnchecked
            // rather than declared.
            try {
                Interpolator2.close(closeable);
            } catch (Exception e) {
                Assertions.throwUnchecked(e);
            }
        }
    }
}
