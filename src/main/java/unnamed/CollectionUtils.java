package unnamed;

/** Array copy helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Copies source[0, end) to target from destStart; mask is unused. */
    public static void copyRangeDefault(int destStart, int end, int mask, Object[] source, Object[] target) {
        System.arraycopy(source, 0, target, destStart, end);
    }

    /** Copies source[start, end) to target from destStart. */
    public static void copyRange(int destStart, int start, int end, Object[] source, Object[] target) {
        System.arraycopy(source, start, target, destStart, end - start);
    }
}
