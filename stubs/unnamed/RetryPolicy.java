// Stand-in for the ads SDK's ping retry settings (the ad service can't be had here): three attempts, no buffering.
package unnamed;

public final class RetryPolicy {
    public int maxAttempts = 3;
    public boolean bufferEnabled;
}
