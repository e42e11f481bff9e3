// Stand-in for the ads SDK's app-open ad loader (the ad service can't be had here): never has a component, so no ad loads.
package unnamed;

import java.util.concurrent.Executor;

public final class AppOpenLoader {
    public final AdGraph.State state = new AdGraph.State();
    public final AppOpenListener listener = new AppOpenListener();
    public final CuiReporter reporter = new CuiReporter();
    public Executor executor = Runnable::run;
    public Object pendingRequest;

    public AdGraph.Builder buildRequest(AppOpenRequest request) {
        return new AdGraph.Builder();
    }
}
