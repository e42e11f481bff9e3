/*
 * Computes start coordinates for items laid out along one axis, either centred as a block or with
 * equal gaps between them; in right-to-left mode the items are placed from the last index
 * backwards.
 */
package unnamed;

public abstract class SpaceDistribution {

    public static final NoOpAction NO_OP_THIRD = new NoOpAction((byte) 3);
    public static final NoOpAction NO_OP_SECOND = new NoOpAction((byte) 2);
    public static final EmptyHolder EMPTY_HOLDER = new EmptyHolder();
    public static final ContextKey DEFAULT_ZERO = new ContextKey((byte) 18);
    public static final LogAction DEFAULT_BYTE_ACTION = new LogAction((byte) 19);

    public static void spreadFront(int i, int[] availableSize, int[] outCoordinates, boolean isRtl) {
        float f;
        int i2 = 0;
        int i3 = 0;
        for (int i4 : availableSize) {
            i3 += i4;
        }
        // Half the leftover space goes before the first item; e.g. total 100 and sizes [20, 30]
        // give 25 and 45, or 55 and 25 when right-to-left.
        float f2 = (i - i3) / 2.0f;
        if (!isRtl) {
            for (int size : availableSize) {
                outCoordinates[i2] = Math.round(f2);
                f2 += size;
                i2++;
            }
            return;
        }
        for (int length = availableSize.length - 1; -1 < length; length--) {
            outCoordinates[length] = Math.round(f2);
            f = availableSize[length];
            f2 += f;
        }
    }

    public static void spreadBetween(int i, int[] availableSize, int[] outCoordinates, boolean isRtl) {
        if (availableSize.length == 0) {
            return;
        }
        int i2 = 0;
        for (int i3 : availableSize) {
            i2 += i3;
        }
        // The gap divides leftover space by n-1, at least 1; e.g. 100 and [20, 30] give 0 and 70.
        // A single right-to-left item starts at the whole leftover, so [20] lands at 80.
        float max = (float) (i - i2) / Math.max(availableSize.length - 1, 1);
        float f2 = (isRtl && availableSize.length == 1) ? max : 0.0f;
        if (!isRtl) {
            int i4 = 0;
            for (int size : availableSize) {
                outCoordinates[i4] = Math.round(f2);
                f2 += size + max;
                i4++;
            }
            return;
        }
        for (int length = availableSize.length - 1; -1 < length; length--) {
            outCoordinates[length] = Math.round(f2);
            f2 += availableSize[length] + max;
        }
    }
}
