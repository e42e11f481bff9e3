// Stand-in for the ads SDK's AdSize (the ad service can't be had here): a banner's width and height in dp.
package unnamed;

public final class AdSize {
    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** No valid size (the screen could not be measured). */
    public static final AdSize INVALID = new AdSize(0, 0);

    public final int width;
    public final int height;
    /** Set on the adaptive banner sizes DownloadDir.getAdSize makes: the banner spans the full width. */
    public boolean isFullWidth;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
