/*
 * Immutable record of a total, a peak and a flag. merge builds a new instance and leaves both
 * inputs unchanged: it adds the totals with MoreMath.plus, keeps the larger peak and ORs the
 * flags.
 */
package unnamed;

public final class AggregateStats {
    public final long total;
    public final long peak;
    public final boolean flagged;

    public AggregateStats(long total, long peak, boolean flagged) {
        this.total = total;
        this.peak = peak;
        this.flagged = flagged;
    }

    public final AggregateStats merge(AggregateStats other) {
        return new AggregateStats(
                MoreMath.plus(total, other.total),
                Math.max(peak, other.peak),
                flagged || other.flagged
        );
    }
}
