/*
 * Frame sink and message listener driven by a kind byte. onFrame sends kind 0 frames to dropFrame
 * and every other kind to queueFrame, passing the two timestamps and both formats through
 * unchanged. DEFAULT is a shared kind-0 instance, so frames given to it take the dropFrame path.
 */
package unnamed;

import android.media.MediaFormat;

public final class FrameRenderer implements FrameSink, MessageListener {
    public static final FrameRenderer DEFAULT = new FrameRenderer((byte) 0);
    public final byte kind;

    public FrameRenderer(byte b) {
        this.kind = b;
    }

    @Override
    public final void onFrame(long j, long j2, DecoderInputFormat decoderInputFormat, MediaFormat mediaFormat) {
        switch (this.kind) {
            case (byte) 0:
                dropFrame(j, j2, decoderInputFormat, mediaFormat);
                return;
            default:
                queueFrame(j, j2, decoderInputFormat, mediaFormat);
                return;
        }
    }

    private final void dropFrame(long j, long j2, DecoderInputFormat decoderInputFormat, MediaFormat mediaFormat) {
    }

    private final void queueFrame(long j, long j2, DecoderInputFormat decoderInputFormat, MediaFormat mediaFormat) {
    }

    @Override
    public void onMessage(int what, Object obj) {
        throw null;
    }
}
