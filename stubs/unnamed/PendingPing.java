// Stand-in for the ads SDK's stored ping (the ad service can't be had here): its type, time, request id and URL.
package unnamed;

public final class PendingPing {
    public final int type;
    public final long timeMillis;
    public final String requestId;
    public final String url;

    public PendingPing(int type, long timeMillis, String requestId, String url) {
        this.type = type;
        this.timeMillis = timeMillis;
        this.requestId = requestId;
        this.url = url;
    }
}
