package unnamed;

/**
 * Centers the popup horizontally over the anchor and places it above the anchor,
 * or below it when there is no room above.
 */
public final class OffsetCenterSnapper implements ByteTransfer {
    public final int size;

    public OffsetCenterSnapper(int size) {
        this.size = size;
    }

    @Override
    public final long calculatePosition(IntBounds bounds, long windowSize, LayoutDirection layoutDirection, long popupSize) {
        // Sizes and the result pack two ints into one long: width or x in the high 32 bits, height
        // or y in the low 32.
        final int left = bounds.left;
        final int right = bounds.right;
        final int popupWidth = (int) (popupSize >> 32);
        // For example, left 100, right 300 and width 80 give x = 160. A popup past the window's
        // right edge is right-aligned with the anchor. A negative x is left-aligned.
        final int centeredX = (right - left - popupWidth) / 2 + left;
        int x;
        if (centeredX >= 0) {
            x = centeredX;
            if (centeredX + popupWidth > (int) (windowSize >> 32)) {
                x = right - popupWidth;
            }
        } else {
            x = left;
        }
        // The gap `size` separates popup and anchor on both sides.
        final int aboveY = bounds.top - (int) (popupSize & 0xFFFFFFFFL) - this.size;
        int y;
        if (aboveY < 0) {
            y = bounds.bottom + this.size;
        } else {
            y = aboveY;
        }
        // y is masked so a negative value cannot overwrite the x bits.
        return (long) x << 32 | ((long) y & 0xffffffffL);
    }
}
