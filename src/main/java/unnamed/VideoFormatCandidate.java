package unnamed;

/**
 * Track slot for one video format, holding its support flag and pixel area. compareTo orders
 * candidates by area alone, so formats of unknown size (area -1) sort before every known size.
 * count returns 1 for a supported format and 0 otherwise.
 */
public final class VideoFormatCandidate extends Slot implements Comparable {
    public final int area;
    public final int supported;

    public VideoFormatCandidate(int rendererIndex, TrackGroupRef trackGroupRef, int trackIndex, TrackSelectionParams trackSelectionParams, int formatSupport) {
        super(rendererIndex, trackGroupRef, trackIndex);
        // Whether mixed video MIME types are allowed is passed along to the support check.
        this.supported = FormatSupport.isSupported(formatSupport, trackSelectionParams.allowVideoMixedMimeTypes) ? 1 : 0;
        DecoderInputFormat decoderInputFormat = this.cell;
        // -1 when either dimension is unknown
        int area = -1;
        if (decoderInputFormat.width != -1 && decoderInputFormat.height != -1) {
            // For example, 1920 × 1080 gives 2073600.
            area = decoderInputFormat.width * decoderInputFormat.height;
        }
        this.area = area;
    }

    @Override
    public final int compareTo(Object obj) {
        return Integer.compare(this.area, ((VideoFormatCandidate) obj).area);
    }

    @Override
    public final int count() {
        return this.supported;
    }
}
