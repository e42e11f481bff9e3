/*
 * Seek table over two parallel sorted arrays that maps in either direction by linear interpolation
 * between neighbouring entries. getTimeUsForPosition looks up in timeUs and returns a positionUs
 * value, while getSeekPoints looks up in positionUs and returns a timeUs value, both passing
 * through AudioDescriptorCode unit conversions.
 */
package unnamed;

import android.util.Pair;

public final class InterpolatingSeekMap implements SeekTable {
    public final long[] timeUs;
    public final long[] positionUs;
    public final long durationUs;

    public InterpolatingSeekMap(long durationUs, long[] timeUs, long[] positionUs) {
        this.timeUs = timeUs;
        this.positionUs = positionUs;
        long u = durationUs;
        // -9223372036854775807L marks an unset duration
        if (durationUs == -9223372036854775807L) {
            u = AudioDescriptorCode.msToUs(positionUs[positionUs.length - 1]);
        }
        this.durationUs = u;

    }

    /**
     * The keys must be sorted, and the floor entry comes from
     * AudioDescriptorCode.binarySearchFloor. With keys [0,1000], values [0,5000] and query 250,
     * the ratio is 0.25, giving (250, 1250). At the last key the stored pair is returned instead
     * of the query.
     */
    public static Pair interpolate(long timeUs, long[] timeUsSet, long[] positions) {
        long x = timeUs;
        int currentIndex = AudioDescriptorCode.binarySearchFloor(timeUsSet, x, true);
        long currentTimeUs = timeUsSet[currentIndex];
        long currentPositionUs = positions[currentIndex];
        int nextIndex = currentIndex + 1;
        if (nextIndex == timeUsSet.length) {
            return Pair.create(currentTimeUs, currentPositionUs);
        } else {
            long nextTimeUs = timeUsSet[nextIndex];
            long nextPositionUs = positions[nextIndex];
            double interpolationRatio;
            // Equal neighbouring keys would divide by zero, so the lower entry's value is used.
            if (nextTimeUs == currentTimeUs) {
                interpolationRatio = 0.0D;
            } else {
                interpolationRatio = ((double) x - currentTimeUs) / (nextTimeUs - currentTimeUs);
            }

            long result = (long)(interpolationRatio * (nextPositionUs - currentPositionUs)) + currentPositionUs;
            return Pair.create(x, result);
        }
    }

    @Override
    public final int getBitrate() {
        return -2147483647;
    }

    @Override
    public final long getDurationUs() {
        return -1L;
    }

    @Override
    public final long getTimeUsForPosition(long position) {
        return AudioDescriptorCode.msToUs((Long)interpolate(position, this.timeUs, this.positionUs).second);
    }

    @Override
    public final SeekResult getSeekPoints(long position) {
        // Clamps to 0..durationUs before converting, so a query past the end seeks to the end.
        long seekPos = Math.max(0L, Math.min(position, this.durationUs));
        // Reads the static field so that AudioDescriptorCode is initialised first
        String label = AudioDescriptorCode.label;
        seekPos = AudioDescriptorCode.usToMs(seekPos);
        Pair interpolatedPos = interpolate(seekPos, this.positionUs, this.timeUs);
        long timeUsForPosition = AudioDescriptorCode.msToUs((Long) interpolatedPos.first);
        long positionForTimeUs = (Long) interpolatedPos.second;
        SeekEntry entry = new SeekEntry(timeUsForPosition, positionForTimeUs);
        // Both seek points are the same single entry.
        return new SeekResult(entry, entry);
    }

    @Override
    public final long getKnownDurationUs() {
        return this.durationUs;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }
}
