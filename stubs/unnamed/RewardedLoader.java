// Stand-in for the ads SDK's rewarded ad loader (the ad service can't be had here): never has a component, so no ad loads.
package unnamed;

import java.util.concurrent.Executor;

public final class RewardedLoader {
    public final AdGraph.State state = new AdGraph.State();
    public final RewardedListener listener = new RewardedListener();
    public final CuiReporter reporter = new CuiReporter();
    public Executor executor = Runnable::run;

    public AdGraph.Builder buildRequest(RewardedRequest request) {
        return new AdGraph.Builder();
    }
}
