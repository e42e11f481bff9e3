// Stand-in for the ads SDK's AdRequest (the ad service can't be had here): holds nothing.
package unnamed;

public final class AdRequestCallback {
    public AdRequestCallback(AdRequestBuilder builder) {
    }
}
