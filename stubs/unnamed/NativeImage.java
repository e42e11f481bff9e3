// Stand-in for the ads SDK's native ad image (the ad service can't be had here): wraps its binder.
package unnamed;

public final class NativeImage {
    public final NativeImageBinder binder;

    public NativeImage(NativeImageBinder binder) {
        this.binder = binder;
    }
}
