// Stand-in for the ads SDK's rewarded component (the ad service can't be had here): an empty request, providers that provide nothing.
package unnamed;

public final class RewardedComponent {
    public final DependencyProvider failureListenerProvider = new DependencyProvider(null);
    public final AdRequest request = new AdRequest();

    public AdRequest getRequest() {
        return request;
    }
}
