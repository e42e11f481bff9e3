// Stand-in for the ads SDK's load error (the ad service can't be had here).
package unnamed;

public class NetworkRequestError {
}
