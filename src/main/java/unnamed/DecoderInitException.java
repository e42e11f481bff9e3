/*
 * An exception for a failed decoder start that carries the decoder name, optional codec info and a
 * diagnostic string.
 */
package unnamed;

public final class DecoderInitException extends Exception {
    public final CodecInfo decoderInfo;
    public final String decoderName;
    public final String diagnosticInfo;

    public DecoderInitException(String message, Throwable cause, String decoderName,
                                CodecInfo decoderInfo, String diagnosticInfo) {
        super(message, cause);
        this.decoderName = decoderName;
        this.decoderInfo = decoderInfo;
        this.diagnosticInfo = diagnosticInfo;
    }

    public DecoderInitException(DecoderInputFormat format, DecoderCause cause, int decoderInitializationException) {
        // The message holds the error code and the format text; the name comes from format.name,
        // codec info is null, and Interpolator3.concat builds the diagnostic string from the
        // code's absolute value and a fixed prefix.
        this("Decoder init failed: [" + decoderInitializationException + "], " + format.toString()
                , cause, format.name, null, Interpolator3.concat(Math.abs(decoderInitializationException), "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_neg_",
                        new StringBuilder(String.valueOf(Math.abs(decoderInitializationException)).length() + 60)));
    }
}
