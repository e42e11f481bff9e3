/*
 * Seek index that always reports itself seekable and answers a time with one estimated byte
 * position.
 */
package unnamed;

public final class SeekableTimeMap implements SeekIndex {
    public final TimeMap timeMapping;
    public final long durationUs;
    public final long endTimeUs;
    public final long startByte;
    public final long endByte;
    public final long lastByte;

    public SeekableTimeMap(TimeMap timeMapping, long durationUs, long endTimeUs, long startByte, long endByte, long lastByte) {
        this.timeMapping = timeMapping;
        this.durationUs = durationUs;
        this.endTimeUs = endTimeUs;
        this.startByte = startByte;
        this.endByte = endByte;
        this.lastByte = lastByte;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final SeekPositionPair getSeekPoints(long timeUs) {
        // timeMapping converts the requested time, and SeekMath.estimateBytePosition places it
        // within 0 to endTimeUs against the start, end and last byte bounds. The returned point
        // keeps the original timeUs, and the same point fills both sides of the pair.
        long mappedTime = this.timeMapping.toTargetTime(timeUs);
        long startByte = this.startByte;
        long byteOffset = SeekMath.estimateBytePosition(mappedTime, 0L, this.endTimeUs, startByte, this.endByte, this.lastByte);
        SeekPosition seekPoint = new SeekPosition(timeUs, byteOffset);
        return new SeekPositionPair(seekPoint, seekPoint);
    }
}
