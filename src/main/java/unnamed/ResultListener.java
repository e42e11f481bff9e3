package unnamed;

/**
 * A single callback that hands a Menu2 instance to the listener.
 */
public interface ResultListener {
    void onResult(Menu2 menu);
}
