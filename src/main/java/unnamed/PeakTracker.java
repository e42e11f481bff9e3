/*
 * Holds a peak value and two timestamps; the no-argument constructor starts all three at large
 * negative values, while the int constructor ignores its argument and leaves them zero.
 */
package unnamed;

public final class PeakTracker {
    public long lastSeekTime;
    public long lastTimestamp;
    public float peakValue;

    public PeakTracker() {
        this.lastTimestamp = -9223372036854775807L;
        this.peakValue = -3.4028235E38f;
        this.lastSeekTime = -9223372036854775807L;
    }

    public PeakTracker(int i) {
    }
}
