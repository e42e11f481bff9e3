// Stand-in for the ads SDK's request outcome tracker (the ad service can't be had here).
package unnamed;

public class RequestTracker {
    /** 2 after a response, 3 after a response of status 7; 0 before any. */
    public static int lastOutcome;
}
