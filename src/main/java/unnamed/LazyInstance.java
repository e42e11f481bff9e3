/*
 * Lazily fetches one shared instance from DesktopUtils.findRegistryLoader with double-checked
 * locking.
 */
package unnamed;

public final class LazyInstance {
   public static volatile LazyInstance instance = null;
   public static final LazyInstance EMPTY = new LazyInstance();

   public static LazyInstance getInstance() {
      LazyInstance current = instance;
      if (current != null) {
         return current;
      } else {
         synchronized(LazyInstance.class) {
            // Rechecked under the lock because another thread may have set it meanwhile; volatile
            // lets the unlocked read see a fully built object.
            if (instance == null) {
               instance = DesktopUtils.findRegistryLoader();
            }

            return instance;
         }
      }
   }
}
