// Stand-in for the ads SDK's interstitial component (the ad service can't be had here): its providers provide nothing.
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class InterstitialComponent {
    public final DependencyProvider requestProvider = new DependencyProvider(null);
    public final DependencyProvider failureListenerProvider = new DependencyProvider(null);
    public Context context;
    public Executor executor;
}
