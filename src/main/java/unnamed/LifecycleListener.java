package unnamed;

/**
 * Lifecycle callbacks plus a navigation event that carries a session, a name and a value.
 */
public interface LifecycleListener
{
  void onStart();

  void onStop();

  void onCreate();

  void onResume();

  void onPause();

  void onNavigate(Session session, String name, String value);
}
