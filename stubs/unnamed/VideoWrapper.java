// Stand-in for the ads SDK's native ad media content (the ad service can't be had here): wraps its source.
package unnamed;

public final class VideoWrapper {
    public final Object source;

    public VideoWrapper(Object source) {
        this.source = source;
    }
}
