/*
 * Wraps an IllegalStateException from a media decoder, putting the codec name in the message, or
 * "null" when codecInfo is null. It keeps the MediaCodec error code, or 0 for any other kind of
 * exception.
 */
package unnamed;

import android.media.MediaCodec;

public class DecoderFailedException extends BaseDecoderException {

    public final int errorCode;

    public DecoderFailedException(IllegalStateException cause, CodecInfo codecInfo) {
        super("Decoder failed: " + (codecInfo == null ? null : codecInfo.name), cause, 0);
        int i = 0;
        if (cause instanceof MediaCodec.CodecException) {
            ((MediaCodec.CodecException) cause).getDiagnosticInfo();
        }
        if (cause instanceof MediaCodec.CodecException) {
            i = ((MediaCodec.CodecException) cause).getErrorCode();
        }
        this.errorCode = i;
    }
}
