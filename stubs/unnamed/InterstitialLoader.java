// Stand-in for the ads SDK's interstitial ad loader (the ad service can't be had here): no ad loads.
package unnamed;

import java.util.concurrent.Executor;

public final class InterstitialLoader {
    public final CuiReporter reporter = new CuiReporter();
    public final AdListenerProxy adListener = new AdListenerProxy();
    public Object secondaryListener;
    public Executor executor = Runnable::run;
    public Object pendingRequest;
}
