// Stand-in for the ads SDK's native "ad loaded" relay (the ad service can't be had here): there are no monitoring listeners, so it tells no one.
package unnamed;

public final class NativeLoadedTask implements Runnable {
    public final Object owner;
    public final byte kind;

    public NativeLoadedTask(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
