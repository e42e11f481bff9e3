/*
 * A modifier node that holds a PrefetchScheduler and is found by its fixed traverse key string.
 */
package unnamed;

public final class TraversablePrefetchStateNode extends ModifierNode implements TraversableKeyed {
   public PrefetchScheduler prefetchState;

   @Override
   public final Object getTraverseKey() {
      return "androidx.compose.foundation.lazy.layout.TraversablePrefetchStateNode";
   }
}
