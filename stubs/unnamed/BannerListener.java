// Stand-in for the ad banner's listener (no ads here): told when a banner may be shown, which never happens.
package unnamed;

public interface BannerListener {
    void showBanner();
}
