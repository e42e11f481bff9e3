// Stand-in for the ads SDK's pending signal request (the ad service can't be had here): it answers at once with an empty response, so no ad is served.
package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;

public class PendingRequest {
    public final Object responses = new LinkedBlockingQueue<ResponseInfo>();
    public final long startTime = System.currentTimeMillis();

    public PendingRequest(Context context, AdErrorCodeUtils arch, String serverAdId, String adUnitId, RequestTracker tracker) {
        ((LinkedBlockingQueue<ResponseInfo>) responses).add(new ResponseInfo());
    }

    /** Logging goes nowhere without the ad service. */
    public void logEvent(int code, long since, Throwable error) {
    }
}
