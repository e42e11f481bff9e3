package unnamed;

/** Picks the items of text ranges; kind 17 takes every span style. */
public final class RangeFilter {
    public final byte kind;

    public RangeFilter(byte kind) {
        this.kind = kind;
    }

    public boolean accept(Object item) {
        return true;
    }
}
