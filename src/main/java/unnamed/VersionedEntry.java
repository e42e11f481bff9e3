/*
 * Node carrying a PersistentItems payload and an int version. attach copies both from another
 * VersionedEntry under SnapshotSync.lock. createNode shares this payload reference, and the new
 * node's version starts at 0.
 */
package unnamed;

public final class VersionedEntry extends Node {

    public PersistentItems payload;

    public int version;

    public VersionedEntry(long j, PersistentItems items) {
        super(j);
        payload = items;
    }

    @Override
    public final void attach(Node other) {
        other.getClass();
        VersionedEntry entry = (VersionedEntry) other;
        synchronized (SnapshotSync.lock) {
            payload = entry.payload;
            version = entry.version;
        }
    }

    @Override
    public final Node createNode(long j) {
        return new VersionedEntry(j, payload);
    }
}
