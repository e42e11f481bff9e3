package unnamed;

/**
 * Where the two ends of a worm segment travel: the first end from firstFrom to firstTo, then the
 * second from secondFrom to secondTo.
 */
public final class SegmentBounds {
    public final int firstFrom;
    public final int secondFrom;
    public final int firstTo;
    public final int secondTo;

    public SegmentBounds(int firstFrom, int secondFrom, int firstTo, int secondTo) {
        this.firstFrom = firstFrom;
        this.secondFrom = secondFrom;
        this.firstTo = firstTo;
        this.secondTo = secondTo;
    }
}
