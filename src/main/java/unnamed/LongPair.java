package unnamed;

public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long j, long j2) {
        this.first = j;
        this.second = j2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LongPair)) {
            return false;
        }
        LongPair longPair = (LongPair) obj;
        // first is compared through TimeMicros.areEqual, but hashCode uses its raw bits. The two
        // stay consistent only while equal pairs have identical raw first values.
        return !TimeMicros.areEqual(this.first, longPair.first) ? false : this.second == longPair.second;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.second) + (Long.hashCode(this.first) * 31);
    }
}
