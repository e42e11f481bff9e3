// Stand-in for the ads SDK's signal response (the ad service can't be had here): always empty, so no ad is served.
package unnamed;

public class ResponseInfo {
    public int status;
    public int count;
    public int total;
}
