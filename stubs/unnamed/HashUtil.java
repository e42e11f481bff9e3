// Stand-in for the ads SDK's holder of its shared client utility (the ad service can't be had here).
package unnamed;

public final class HashUtil {
    public static final SdkClient client = new SdkClient();
}
