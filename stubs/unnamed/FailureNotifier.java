// Stand-in for the ads SDK's failure relay to the ad's monitoring listeners (the ad service can't be had here): there are none, so it tells no one.
package unnamed;

public final class FailureNotifier implements Runnable {
    public final Object owner;
    public final AdError error;
    public final byte kind;

    public FailureNotifier(Object owner, AdError error, byte kind) {
        this.owner = owner;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
