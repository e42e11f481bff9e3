package unnamed;

/**
 * Holds a registered network callback with its connectivity manager and whether it is registered;
 * the shared INSTANCE also keeps the app's foreground tracker and whether the app is in front.
 */
public final class NetworkCallbackHolder {
    public static final NetworkCallbackHolder INSTANCE = new NetworkCallbackHolder(null, null);

    public volatile boolean registered;
    public final Object connectivityManager;
    public final Object networkCallback;
    public Object tracker;
    public boolean foreground;

    public NetworkCallbackHolder(Object connectivityManager, Object networkCallback) {
        this.connectivityManager = connectivityManager;
        this.networkCallback = networkCallback;
    }
}
