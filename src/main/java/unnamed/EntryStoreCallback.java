/*
 * Callback that turns a successful fetch into a new entry in a shared store, then persists and
 * announces it. The payload is saved under this callback's key, stamped with the current time and
 * an empty set. Failures are ignored.
 */
package unnamed;

import java.util.HashSet;

public final class EntryStoreCallback implements EntryCallback {

    public final ServiceContainer observer;
    public final EntryStore store;
    public final String key;

    public EntryStoreCallback(ServiceContainer observer, EntryStore store, String key) {
        this.observer = observer;
        this.store = store;
        this.key = key;
    }

    @Override
    public void onSuccess(FetchResult response) {
        // A null response is dropped without touching the store.
        if (response == null) {
            return;
        }
        String data = response.payload;
        EntryStore store = this.store;
        String key = this.key;
        ServiceContainer observer = this.observer;
        // Locking the store makes the put, flush and publish one step for any other code that
        // synchronizes on the same store, so a publish never sees a half-written entry.
        synchronized (store) {
            store.entries.put(key, new EntryRecord(System.currentTimeMillis(), data, new HashSet<>()));
            store.flush();
            store.publish(observer);
        }
    }

    @Override
    public void onFailure(String message) {
    }

}
