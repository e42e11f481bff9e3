/*
 * A bounded cache that weighs each entry by its item's byte size and, once a controller is set,
 * returns items passed to bind to the controller's pool.
 */
package unnamed;

public final class SizedEntry extends BoundedCache {
    public CacheOwner controller;

    public SizedEntry(long j, byte b) {
        super(j, b);
    }

    @Override // unnamed.BoundedCache
    public final int sizeOf(Object obj) {
        CachedItem item = (CachedItem) obj;
        // A null item still counts as size 1 rather than 0.
        if (item == null) {
            return 1;
        }
        return item.byteSize();
    }

    @Override // unnamed.BoundedCache
    public final void bind(Object obj, Object value) {
        CacheKey key = (CacheKey) obj;
        CachedItem item = (CachedItem) value;
        CacheOwner owner = this.controller;
        // Nothing is released until controller is assigned, and null items are skipped.
        if (owner == null || item == null) {
            return;
        }
        owner.pool.release(item, true);
    }
}
