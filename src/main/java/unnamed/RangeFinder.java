/*
 * Picks the rendered range whose start and end lie closest to the visible start and end. Distance
 * is the sum of both absolute gaps. With a direction filter, it falls back to [1,1] when the list
 * is empty.
 */
package unnamed;

import java.util.List;

/** Linear nearest-range scan. */
public interface RangeFinder {

    /**
     * Smallest |a − visStart| + |b − visEnd| among matching ranges.
     * Falls back to [1,1] when none match.
     */
    public static int[] findNearestRange(List<int[]> renderedRanges, boolean isDiagDown, boolean isDiagUp, int visibleStart, int visibleEnd) {
        int[] nearestRange = null;
        int minDistance = Integer.MAX_VALUE;
        boolean hasMatchingDiagonal = false;

        // Direction filtering only switches on when isDiagDown is set and at least one range's
        // direction equals isDiagUp; otherwise every range competes.
        if (isDiagDown) {
            for (int[] range : renderedRanges) {
                boolean isRangeDown = range[1] > range[0];
                if (isRangeDown == isDiagUp) {
                    hasMatchingDiagonal = true;
                    break;
                }
            }
        }

        for (int[] range : renderedRanges) {
            if (hasMatchingDiagonal && (range[1] > range[0] != isDiagUp)) {
                continue;
            }

            // For visible [5,9], range [4,9] scores 1 and [5,12] scores 3, so [4,9] wins. The
            // comparison is strict, so on a tie the earlier range is kept.
            int distance = Math.abs(range[0] - visibleStart) + Math.abs(range[1] - visibleEnd);
            if (distance < minDistance) {
                minDistance = distance;
                nearestRange = range;
            }
        }

        // A new two-element array is returned, so callers can modify the result without touching
        // the list's arrays.
        return nearestRange != null ? new int[]{nearestRange[0], nearestRange[1]} : new int[]{1, 1};
    }
}
