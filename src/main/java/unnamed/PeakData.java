package unnamed;

/**
 * An audio file's waveform: the loudest sample (0 to 1) of each 20 ms bin, and the length of the
 * audio in microseconds.
 */
public final class PeakData {
    public final float[] peaks;
    public final long durationUs;
    public final byte kind;

    public PeakData(float[] peaks, long durationUs, byte kind) {
        this.peaks = peaks;
        this.durationUs = durationUs;
        this.kind = kind;
    }
}
