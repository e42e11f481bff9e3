/*
 * Wraps timestampMicros and a source buffer. getDuration returns the stored timestamp itself and
 * getDataSource returns the buffer.
 */
package unnamed;

public final class TimedItem extends TimedItemBase {
    public final long timestampMicros;
    public final SourceBuffer sourceBuffer;

    public TimedItem(long timestampMicros, SourceBuffer sourceBuffer) {
        this.timestampMicros = timestampMicros;
        this.sourceBuffer = sourceBuffer;
    }

    @Override
    public final long getDuration() {
        return timestampMicros;
    }

    @Override
    public final v60 getDataSource() {
        return sourceBuffer;
    }
}
