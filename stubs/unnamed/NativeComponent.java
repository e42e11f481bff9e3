// Stand-in for the ads SDK's native-ad component (the ad service can't be had here): its providers provide nothing.
package unnamed;

public final class NativeComponent {
    public final DependencyProvider requestProvider = new DependencyProvider(null);
    public final DependencyProvider failureListenerProvider = new DependencyProvider(null);
}
