/*
 * Immutable record of a packed scroll offset, its time and an apply-immediately flag, with value
 * equality and a merge that combines two deltas.
 */
package unnamed;

public final class MouseWheelScrollDelta {

    public final long value;

    public final long timeMillis;

    public final boolean shouldApplyImmediately;

    public MouseWheelScrollDelta(long value, long timeMillis,
            boolean shouldApplyImmediately) {
        this.value = value;
        this.timeMillis = timeMillis;
        this.shouldApplyImmediately = shouldApplyImmediately;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // The offset is compared with PackedOffsets.areEqual, and the other two fields are
        // compared directly.
        return other instanceof MouseWheelScrollDelta o
                && PackedOffsets.areEqual(value, o.value)
                && this.timeMillis == o.timeMillis
                && this.shouldApplyImmediately == o.shouldApplyImmediately;
    }

    /**
     * Adds the packed offsets and keeps the later time, for example 100 and 250 give 250. Only
     * this delta's flag is kept; the other's flag is ignored.
     */
    public final MouseWheelScrollDelta merge(MouseWheelScrollDelta other) {
        return new MouseWheelScrollDelta(
                PackedOffsets.plus(value, other.value),
                Math.max(timeMillis, other.timeMillis),
                shouldApplyImmediately
        );
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal deltas hash alike.
        int hash = HashCodes.combineLong(Long.hashCode(value) * 31, 31, timeMillis);
        return Boolean.hashCode(shouldApplyImmediately) + hash;
    }

    @Override
    public final String toString() {
        return "MouseWheelScrollDelta(value=" + PackedOffsets.format(value)
                + ", timeMillis=" + timeMillis
                + ", shouldApplyImmediately=" + shouldApplyImmediately + ")";
    }
}
