package unnamed;

import java.util.Collection;

/**
 * Keeps named AutoCloseable resources in a ResourceTracker and closes them when cleared, then
 * calls the onCleared hook. A resource added after clearing is closed at once instead of being
 * stored.
 */
public abstract class CloseableViewModel {
    public final ResourceTracker closeableRegistry = new ResourceTracker();

    public final void addCloseable(String key, AutoCloseable closeable) {
        ResourceTracker connector = this.closeableRegistry;
        if (connector.closed) {
            ResourceTracker.closeQuietly(closeable);
            return;
        }
        AutoCloseable previous;
        synchronized (connector.lock) {
            // Replacing a key returns the old resource, which is closed after the lock is
            // released.
            previous = (AutoCloseable) connector.callbacks.put(key, closeable);
        }
        ResourceTracker.closeQuietly(previous);
    }

    public final void clearCloseables() {
        ResourceTracker connector = this.closeableRegistry;
        if (!connector.closed) {
            // closed is set first, so later addCloseable calls close their argument immediately.
            // onCleared still runs on every call.
            connector.closed = true;
            synchronized (connector.lock) {
                for (AutoCloseable closeable : (Collection<AutoCloseable>) connector.callbacks.values()) {
                    ResourceTracker.closeQuietly(closeable);
                }
                for (Object closeable : connector.removedItems) {
                    ResourceTracker.closeQuietly((AutoCloseable) closeable);
                }
                // removedItems is emptied after closing, while entries in callbacks stay mapped.
                connector.removedItems.clear();
            }
        }
        onCleared();
    }

    public final AutoCloseable getCloseable(String key) {
        ResourceTracker connector = this.closeableRegistry;
        AutoCloseable closeable;
        synchronized (connector.lock) {
            closeable = (AutoCloseable) connector.callbacks.get(key);
        }
        return closeable;
    }

    public void onCleared() {
    }
}
