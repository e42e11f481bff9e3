/*
 * Computes a position by adding three packed offsets: the root bounds' top-left corner, the
 * current clock offset rounded to packed form, and an indicator offset aligned by the RangeMapper.
 * lastValue keeps the latest usable clock offset for the fallback below.
 */
package unnamed;

public final class TimedOffsetModifier implements ByteTransfer {
    public final RangeMapper animator;
    public final OffsetSource clock;
    public long lastValue;

    public TimedOffsetModifier(RangeMapper animator, OffsetSource clock) {
        this.animator = animator;
        this.clock = clock;
        this.lastValue = 0L;
    }

    @Override
    public final long position(IntBounds rootBounds, long tabBoundsSize, DirectionMode direction, long tabOffset) {
        long offset = this.clock.current();
        // An unspecified offset falls back to the last known one.
        if ((0x7fffffff7fffffffL & offset) == 9205357640488583168L) {
            offset = this.lastValue;
        }
        this.lastValue = offset;
        long indicatorSize = this.animator.align(tabOffset, 0L, direction);
        int left = rootBounds.left;
        // left goes in the high 32 bits and top in the low 32 bits. top is masked so a negative
        // value cannot sign-extend into left. For left 10 and top 20 the packed value is
        // 0x0000000A00000014.
        return PackedOffset.add(PackedOffset.add(rootBounds.top & 0xffffffffL | (long) left << 32,
                OffsetUtils.roundToPacked(offset)), indicatorSize);
    }
}
