// Stand-in for the ads SDK's native ad video controller (the ad service can't be had here): no video.
package unnamed;

public final class VideoLifecycle {
}
