/*
 * Adapts a ClockSource to LongSupplier, reading it on every call with the precise flag fixed at
 * construction.
 */
package unnamed;

public final class TimestampSupplier implements LongSupplier {
    public final ClockSource source;
    public final boolean precise;

    public TimestampSupplier(ClockSource source, boolean precise) {
        this.source = source;
        this.precise = precise;
    }

    @Override
    public final long getAsLong() {
        return source.read(precise);
    }
}
