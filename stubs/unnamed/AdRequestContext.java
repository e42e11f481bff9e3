// Stand-in for the ads SDK's request context of an ad session (the ad service can't be had here): the request info and configuration.
package unnamed;

public final class AdRequestContext {
    public final AdRequestInfo requestInfo;
    public final AdRequestConfig config;
    public final Object extra;

    public AdRequestContext(AdRequestInfo requestInfo, AdRequestConfig config, Object extra) {
        this.requestInfo = requestInfo;
        this.config = config;
        this.extra = extra;
    }
}
