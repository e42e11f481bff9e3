package unnamed;

// This class is a wrapper class around a PositionMapper object and provide the ability to
// additionally offset the value provided by the mapper by some amount.
public final class OffsetPositionMapper
        implements PositionMapper {

    public final ValueSupplier offsetSupplier;

    public final LayoutDirection direction;

    public final boolean reverseOffset;

    public final PositionMapper delegate;

    public OffsetPositionMapper(
            ValueSupplier offsetSupplier,
            LayoutDirection direction,
            boolean reverseOffset,
            PositionMapper delegate) {
        this.offsetSupplier = offsetSupplier;
        this.direction = direction;
        this.reverseOffset = reverseOffset;
        this.delegate = delegate;
    }

    @Override
    public final float position(float size, float upperLimit, float lowerLimit) {
        // Offset this map by the value returned by the offset amount.
        float offset = ((Number) offsetSupplier.get()).intValue();

        // The offset is applied unless the layout is RTL and reverseOffset is not set.
        if (reverseOffset || direction != LayoutDirection.Rtl) {
            size -= offset;
        }

        // lowerLimit is always shifted, even when size is not. For example, offset 10, size 100
        // and lowerLimit 0 pass on 90 and -10.
        return delegate.position( size, upperLimit, lowerLimit - offset);
    }

}
