// Stand-in for the ads SDK's app-open load request (the ad service can't be had here).
package unnamed;

public final class AppOpenRequest {
}
