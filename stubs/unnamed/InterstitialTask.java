// Stand-in for the ads SDK's interstitial "ad loaded" relays (the ad service can't be had here): there are no monitoring listeners, so it tells no one.
package unnamed;

public final class InterstitialTask implements Runnable {
    public final Object owner;
    public final byte kind;

    public InterstitialTask(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
