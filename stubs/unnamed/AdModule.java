// Stand-in for the ads SDK's dependency module (the ad service can't be had here): holds its component.
package unnamed;

public final class AdModule {
    public Object component;
}
