/*
 * Stateless ProviderState singleton. Every NoOpState equals every other and all share one
 * class-based hash.
 */
package unnamed;

public final class NoOpState extends ProviderState {
   public static final NoOpState INSTANCE = new NoOpState();

   @Override
   public boolean equals(Object other) {
      return other instanceof NoOpState;
   }

   @Override
   public int hashCode() {
      return NoOpState.class.hashCode();
   }
}
