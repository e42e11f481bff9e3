// Stand-in for the ads SDK's loaded full-screen ad (the ad service can't be had here): no ad is ever loaded.
package unnamed;

public abstract class LoadedAd {
    public final Events events = new Events();
    public final AdRequestInfo requestInfo = new AdRequestInfo();
    public final ResponseInfo responseInfo = new ResponseInfo();
    public boolean loaded;

    public void markLoaded() {
        loaded = true;
    }

    public static final class Events {
        public final AdSession session = new AdSession(null, null, (byte) 0);
    }

    public static final class ResponseInfo {
        public String payload;
    }
}
