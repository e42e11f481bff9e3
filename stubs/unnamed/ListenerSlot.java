// Stand-in for the ads SDK's holder of a view's ad session (the ad service can't be had here).
package unnamed;

public final class ListenerSlot {
    public AdSession session;
}
