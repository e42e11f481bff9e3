/*
 * Listener whose onStop and onPause both call reset. Unless overridden, onStart does nothing,
 * defaultTime returns PackedConstants.ZERO_PACKED and shouldTrack returns false.
 */
package unnamed;

public interface TimedListener extends BaseListener {
   void reset();

   default void onStart() {}

   @Override
   default void onStop() {
      reset();
   }

   default long defaultTime() {
      int flags = PackedConstants.FLAGS;
      return PackedConstants.ZERO_PACKED;
   }

   default boolean shouldTrack() {
      return false;
   }

   void onUpdate(UpdateSource source, UpdateEvent event, long timeMs);

   default void onPause() {
      reset();
   }
}
