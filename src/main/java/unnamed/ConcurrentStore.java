/*
 * Holds a backing StoreSource together with a ConcurrentHashMap cache that can be shared across
 * threads.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentStore {
   public final StoreSource backing;
   public final ConcurrentHashMap cache = new ConcurrentHashMap<>();

   public ConcurrentStore(StoreSource backing) {
      this.backing = backing;
   }
}
