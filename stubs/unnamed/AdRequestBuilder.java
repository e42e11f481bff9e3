// Stand-in for the ads SDK's AdRequest.Builder (the ad service can't be had here): holds nothing.
package unnamed;

public final class AdRequestBuilder {
    public AdRequestBuilder(byte kind) {
    }
}
