// Stand-in for the ads SDK's request info (the ad service can't be had here): the request id.
package unnamed;

public class AdRequestInfo {
    public String requestId;
}
