/*
 * Seek source that answers every seek time with one point at that time and position 0, reports
 * itself seekable, and returns a fixed negative duration constant.
 */
package unnamed;

public final class UnseekableSeekMap implements SeekableSource {
    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        // The same point fills both slots, so timeUs 5000 gives (5000, 0) twice.
        SeekPosition point = new SeekPosition(timeUs, 0L);
        return new SeekPointPair(point, point);
    }

    @Override
    public final long getDurationUs() {
        return -9223372036854775807L;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }
}
