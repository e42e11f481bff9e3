/*
 * Holds two longs with value equality: first is compared through TimeMicros.areEqual and second
 * with ==, and hashCode is 31 times the hash of first plus the hash of second.
 */
package unnamed;

public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LongPair)) {
            return false;
        }
        LongPair pair = (LongPair) other;
        return !TimeMicros.areEqual(this.first, pair.first) ? false : this.second == pair.second;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.second) + (Long.hashCode(this.first) * 31);
    }
}
