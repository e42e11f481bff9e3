package unnamed;

import java.util.List;

/** Helpers for lists. */
public final class Lists {
    private Lists() {
    }

    /** The index of value in the ascending list of numbers, or -(insertion point) - 1 when absent. */
    public static int binarySearch(List list, int value) {
        int low = 0;
        int high = list.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midValue = ((Number) list.get(mid)).intValue();
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -(low + 1);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
