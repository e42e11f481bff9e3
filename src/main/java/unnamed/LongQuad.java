/*
 * Immutable value of four longs, with equality and hashing defined over all four fields in order.
 */
package unnamed;

public final class LongQuad {

    public final long first;
    public final long second;
    public final long third;
    public final long fourth;

    public LongQuad(long first, long second, long third, long fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o != null && o instanceof LongQuad) {
                LongQuad other = (LongQuad) o;
                // Two instances are equal only when each pair of matching fields passes
                // TimeMicros.areEqual. A reference to itself short-circuits to true, and null or
                // another type gives false.
                return TimeMicros.areEqual(this.first, other.first) && TimeMicros.areEqual(this.second, other.second) && TimeMicros.areEqual(this.third, other.third) && TimeMicros.areEqual(this.fourth, other.fourth);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds first, second and third through MathUtils3.combineLong with factor 31, then adds
        // the hash of fourth last.
        return Long.hashCode(this.fourth) + MathUtils3.combineLong(MathUtils3.combineLong(Long.hashCode(this.first) * 31, 31, this.second), 31, this.third);
    }

}
