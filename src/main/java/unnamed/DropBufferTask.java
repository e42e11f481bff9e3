/*
 * Holds a video sink, one buffer index and a player. dropBuffer releases that buffer inside a
 * "dropVideoBuffer" trace section, then reports one dropped frame to the player.
 */
package unnamed;

import android.os.Trace;

public final class DropBufferTask {
    public final int bufferIndex;
    public final VideoPlayer player;
    public final VideoSink videoSink;

    public DropBufferTask(VideoPlayer player, VideoSink videoSink, int bufferIndex, long bufferPresentationTimeUs) {
        this.videoSink = videoSink;
        this.bufferIndex = bufferIndex;
        this.player = player;
    }

    public void dropBuffer() {
        Trace.beginSection("dropVideoBuffer");
        videoSink.releaseOutputBuffer(bufferIndex);
        Trace.endSection();
        player.onFrameDropped(0, 1);
    }
}
