/*
 * A FlingFunction whose scroll queries are routed by the mode byte: mode 0 treats the target as a
 * ScreenHost, any other mode as a MotionState. compute forwards to the wrapped delegate in both
 * modes. The offset, bounds, first-index and scroll-setting methods cast the target and then read
 * or move it. The mode must match the target's real type, or each cast throws ClassCastException.
 */
package unnamed;

public final class ScrollModeDelegate implements FlingFunction {

    public final FlingFunction delegate;
    public final byte mode;
    public final ScrollTarget target;

    public ScrollModeDelegate(FlingFunction delegate, ScrollTarget target, byte mode) {
        this.mode = mode;
        this.target = target;
        this.delegate = delegate;
    }

    @Override
    public final float compute(float fraction) {
        switch (mode) {
            case 0:
                return delegate.compute(fraction);
            default:
                return delegate.compute(fraction);
        }
    }

    public final int computeScrollOffset(int i) {
        switch (mode) {
            case 0: {
                ScreenHost screen = (ScreenHost) target;
                MeasuredSegment segment = screen.getSegment();
                if (!segment.items.isEmpty()) {
                    int minScroll = screen.getMinScroll();
                    // Inside the laid-out range the exact slot offset is used, and a position with
                    // no slot yields 0; in mode 0 getFirstIndex returns the last slot's position.
                    if (i <= getFirstIndex() && minScroll <= i) {
                        ItemSlot slot = null;
                        for (Object element :
                                segment.items) {
                            if (((ItemSlot) element).position == i) {
                                slot = (ItemSlot) element;
                                break;
                            }
                        }
                        return slot != null ? slot.offset : 0;
                    } else {
                        // Estimate the offset of an item that is not laid out.
                        int itemSize = SegmentMath.averageSize(segment);
                        // e.g. minScroll 2, average size 100, maxScroll 50 and i 5 give (5 - 2) *
                        // 100 - 50 = 250.
                        return (i - screen.getMinScroll()) * itemSize - screen.getMaxScroll();
                    }
                } else {
                    return 0;
                }
            }
            default: {
                MotionState motionState = (MotionState) target;
                // Distance from the anchor in items, minus the fractional offset; e.g. item size
                // 200, anchor 3, i 5 and offsetIndex 0.5 give 400 - 100 = 300.
                int index = i - motionState.getAnchor();
                float offset = motionState.getItemSize() * index
                        - motionState.getOffsetIndex() * motionState.getItemSize() + 0.0f;
                int targetOffset = MathUtils2.round(offset);
                // Clamps the absolute position into lowerBound and upperBound, then makes it
                // relative to the base again; with base 1000 and bounds 0 to 1200, 300 becomes
                // 200.
                return (int) (MathUtils4.clamp(MathUtils2.baseOf(motionState) + targetOffset,
                        motionState.lowerBound, motionState.upperBound)
                        - MathUtils2.baseOf(motionState));
            }
        }
    }

    public final int getMinScroll() {
        switch (mode) {
            case 0:
                return ((ScreenHost) target).getMinScroll();
            default:
                return ((MotionState) target).minScroll;
        }
    }

    public final int getMaxScroll() {
        switch (mode) {
            case 0:
                return ((ScreenHost) target).getMaxScroll();
            default:
                return ((MotionState) target).maxScroll;
        }
    }

    public final int getFirstIndex() {
        switch (mode) {
            case 0: {
                ScreenHost screen = (ScreenHost) target;
                // Position of the last laid-out slot, or 0 when none is laid out.
                ItemSlot slot = (ItemSlot) StructConverter
                        .lastOrNull(screen.getSegment().items);
                return slot != null ? slot.position : 0;
            }
            default:
                return ((ItemInfo) StructConverter
                        .firstOrNull(((MotionState) target).getItemInfo().entries)).position;
        }
    }

    public final void setScroll(int offset) {
        switch (mode) {
            case 0:
                ((ScreenHost) target).scrollTo(offset);
                break;
            default: {
                MotionState motionState = (MotionState) target;
                float itemSize = motionState.getItemSize();
                // moveTo receives a zero fraction for any item size, together with the offset and
                // true.
                float fraction = itemSize != 0.0f ? 0.0f / itemSize : 0.0f;
                motionState.moveTo(fraction, offset, true);
                break;
            }
        }
    }
}
