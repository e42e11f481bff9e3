// Stand-in for the ads SDK's offline ping buffer (the ad service can't be had here).
package unnamed;

public final class PingBuffer {
    public final PingStore store = new PingStore();
}
