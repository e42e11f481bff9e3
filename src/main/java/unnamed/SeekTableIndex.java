/*
 * Keeps a per-stream seek table and answers seek queries from it. The constructor accepts only
 * track types 1 and 2 and builds chunk identifiers from the stream index. It also precomputes
 * startTimeUs, which together with sampleRate gives a time per table unit. sizes and offsets are
 * parallel arrays, preallocated to 512, and size counts the filled entries. getSeekPoints converts
 * a time into a table unit, binary-searches sizes, and uses getSeekPoint to turn entries into
 * time/offset pairs.
 */
package unnamed;

import java.math.RoundingMode;

public final class SeekTableIndex {
    public final int frameSize;
    public final long startTimeUs;
    public final SampleOutput trackOutput;
    public final StreamFormat format;
    public final int isoType;
    public int chunkSize, bytesRemaining, chunkIndex, chunkCount, size;
    public int[] sizes;
    public long[] offsets;
    public int sampleRate;
    public long initialPosition;

    public SeekTableIndex(int streamIndex, StreamFormat format, SampleOutput trackOutput) {
        int channelCount = format.length;
        this.format = format;
        int trackType = format.getTrackType();
        boolean validType;
        switch (trackType) {
            case 1:
            case 2:
                validType = true;
                break;
            default:
                validType = false;
                break;
        }
        // Only track types 1 and 2 reach this point with validType true.
        Checks.checkArgument(validType);
        // two ASCII digits of the stream index in the low bytes of the chunk id
        int idDigits = streamIndex / 10 + 48 | streamIndex % 10 + 48 << 8;
        // The two digit bytes are OR-ed into the low 16 bits of a constant chosen by track type;
        // stream 12 gives 49 | 50 << 8 = 12849.
        this.frameSize = (trackType == 2 ? 1667497984 : 1651965952) | idDigits;
        this.startTimeUs = AudioDescriptorCode.scaleLargeValue(channelCount, format.scale * 1000000L, format.rate, RoundingMode.DOWN);
        this.trackOutput = trackOutput;
        // Only type 2 gets a second identifier; type 1 stores -1.
        this.isoType = trackType == 2 ? 0x62640000 | idDigits : -1;
        this.initialPosition = -1L;
        this.offsets = new long[512];
        this.sizes = new int[512];
        this.sampleRate = channelCount;
    }

    public final SeekPositionPair getSeekPoints(long durationUs) {
        if (size != 0) {
            long total = startTimeUs;
            long count = sampleRate;
            // startTimeUs / sampleRate is the time per table unit, in integer division. With
            // 10,000,000 and 500 that is 20,000 µs, so 1,050,000 µs maps to unit 52.
            int target = (int) (durationUs / (total / count));
            int index = AudioDescriptorCode.binarySearchFloor(sizes, target, true, true);
            // An exact match returns the same point as both bounds. Otherwise the following entry
            // is the upper bound if it lies within the array capacity.
            if (sizes[index] == target) {
                SeekPosition point = getSeekPoint(index);
                return new SeekPositionPair(point, point);
            }
            SeekPosition point = getSeekPoint(index);
            int next = index + 1;
            return next < offsets.length ? new SeekPositionPair(point, getSeekPoint(next)) : new SeekPositionPair(point, point);
        }
        // With an empty table both bounds are time 0 at initialPosition, which is -1 until
        // something sets it.
        long position = this.initialPosition;
        SeekPosition start = new SeekPosition(0L, position);
        return new SeekPositionPair(start, start);
    }

    public final SeekPosition getSeekPoint(int i) {
        long index = sizes[i];
        long total = startTimeUs;
        // The division happens before the multiplication, so truncation applies to the per-unit
        // time: 20,000 * 52 = 1,040,000 µs.
        return new SeekPosition(total / sampleRate * index, offsets[i]);
    }
}
