// Stand-in for the ads SDK's interstitial failure relay (the ad service can't be had here): there are no monitoring listeners, so it tells no one.
package unnamed;

public final class FailureRelay implements Runnable {
    public final Object owner;
    public final AdError error;
    public final byte kind;

    public FailureRelay(Object owner, AdError error, byte kind) {
        this.owner = owner;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
