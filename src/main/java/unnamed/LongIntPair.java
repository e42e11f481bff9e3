/*
 * Immutable pair of a time and a count; the constructor takes the count first.
 */
package unnamed;

public final class LongIntPair {
    public final long time;
    public final int count;

    public LongIntPair(final int count, final long time) {
        super();
        this.time = time;
        this.count = count;
    }
}
