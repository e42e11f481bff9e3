// Stand-in for the ads SDK's request configuration (the ad service can't be had here).
package unnamed;

public class AdRequestConfig {
}
