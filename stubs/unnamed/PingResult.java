// Stand-in for the ads SDK's ping outcomes (the ad service can't be had here).
package unnamed;

public enum PingResult {
    SUCCESS,
    RETRIABLE_FAILURE,
    PERMANENT_FAILURE,
    BUFFERED
}
