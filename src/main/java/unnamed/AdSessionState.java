/*
 * Mutable state for one ad session: loading and ready flags, a listener, a timeout, a size key, a
 * RateEstimator and the given settings. The constructor sets a 15000 ms timeout and the DEFAULT
 * size key.
 */
package unnamed;

import android.content.Context;

public final class AdSessionState {
    public boolean loading;
    public boolean ready;
    public SessionListener listener;
    public long timeoutMillis;
    public final Context context;
    public ContextKey adSize;
    public final RateEstimator cache;
    public final SessionSettings settings;

    public AdSessionState(Context context, SessionSettings settings) {
        // Stores the application context rather than the one passed in, so the state does not hold
        // a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
        this.settings = settings;
        this.timeoutMillis = 15000L;
        this.cache = new RateEstimator();
        this.adSize = ContextKey.DEFAULT;
    }
}
