package unnamed;

/** Array growth for list builders. */
public final class CapacityMath {

    private CapacityMath() {
    }

    /** A capacity of at least needed: half again the old one plus one, or the next power of two above needed. */
    public static int grow(int capacity, int needed) {
        if (needed < 0) {
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        }
        int newCapacity = capacity + (capacity >> 1) + 1;
        if (newCapacity < needed) {
            newCapacity = Integer.highestOneBit(needed - 1) << 1;
        }
        if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE;
        }
        return newCapacity;
    }
}
