/*
 * Callback set for lifecycle and navigation events: implementers must write the six owner-less
 * methods, while the owner-taking variants and onLifecycleChanged default to doing nothing.
 */
package unnamed;

public interface LifecycleListener
{
  void onStart();

  void onStop();

  void onCreate();

  void onResume();

  void onPause();

  void onNavigate(Session session, String name, String value);

  // Owner-carrying lifecycle callbacks, each a no-op unless overridden.
  default void onStart(NodeProvider owner) {
  }

  default void onResume(NodeProvider owner) {
  }

  default void onPause(NodeProvider owner) {
  }

  default void onStop(NodeProvider owner) {
  }

  default void onDestroy(NodeProvider owner) {
  }

  default void onLifecycleChanged() {
  }
}
