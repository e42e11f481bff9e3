// Stand-in for the ads SDK's service singletons (the ad service can't be had here): no URL is an ad URL.
package unnamed;

public final class AdServices {
    public static final AdServices INSTANCE = new AdServices();
    public static final AdServices instance = INSTANCE;
    public final UrlRules urls = new UrlRules();

    public static final class UrlRules {
        public boolean isTrackedUrl(String url) {
            return false;
        }

        public boolean isClickUrl(String url) {
            return false;
        }
    }
}
