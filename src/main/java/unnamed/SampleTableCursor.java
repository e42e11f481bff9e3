package unnamed;

/**
 * Steps through a table of sample offsets, 32- or 64-bit wide, while tracking how many samples
 * share the current run from a second table of entries. The constructor moves both readers past
 * their 12-byte headers and reads the counts. Each advance() reads one offset and, at a run
 * boundary, the next entry.
 */
public final class SampleTableCursor {
    public int chunkSampleCount;
    public final ByteDataReader chunkStream;
    public final boolean is64Bit;
    public int nextChunkBoundary;
    public final ByteDataReader sampleStream;
    public final int sampleCount;
    public int remainingChunks;
    public long sampleOffset;
    public int sampleIndex;

    public SampleTableCursor(ByteDataReader chunkStream, ByteDataReader sampleStream, boolean is64Bit) throws ParseFailureException {
        this.chunkStream = chunkStream;
        this.sampleStream = sampleStream;
        this.is64Bit = is64Bit;
        sampleStream.setPosition(12);
        this.sampleCount = sampleStream.readPositiveInt();
        chunkStream.setPosition(12);
        this.remainingChunks = chunkStream.readPositiveInt();
        // The first entry's start must be 1. It is consumed here, so a nextChunkBoundary of 0
        // makes the first advance() read the rest of that entry.
        ParserChecks.check("first_chunk must be 1", chunkStream.readInt() == 1);
        this.sampleIndex = -1;
    }

    public final boolean advance() {
        int index = this.sampleIndex + 1;
        this.sampleIndex = index;
        if (index == this.sampleCount) {
            return false;
        }
        this.sampleOffset = is64Bit ? sampleStream.readLong() : sampleStream.readUnsignedInt();
        if (this.sampleIndex == this.nextChunkBoundary) {
            ByteDataReader chunks = this.chunkStream;
            this.chunkSampleCount = chunks.readPositiveInt();
            chunks.skipBytes(4);
            int remaining = this.remainingChunks - 1;
            this.remainingChunks = remaining;
            // Entry starts are 1-based, so 5 becomes index 4. The value is -1 when no entries
            // remain, which sampleIndex never reaches.
            this.nextChunkBoundary = remaining > 0 ? chunks.readPositiveInt() - 1 : -1;
        }
        return true;
    }
}
