// Stand-in for the ads SDK's client utility (the ad service can't be had here): it holds nothing.
package unnamed;

public final class SdkClient {
}
