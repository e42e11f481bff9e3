package unnamed;

/**
 * Told on the UI thread when WorkTask has loaded the icons of a batch of home items (the list it
 * changed in place); DispatchRunnable5 action 24 calls update().
 */
public interface IconsLoadedListener {
    void update();
}
