/*
 * Wraps a ValueSource3 and turns a packed constraint value into a FixedLayoutItem. One side of the
 * item comes from the source and the other from the constraint. get, limitOf, countOf, mapIndex
 * and offsetOf pass straight through to the source whatever the mode. Only toValue uses mode,
 * which picks the enum types that bound and dimension are cast to and the last byte given to
 * FixedLayoutItem. The three toValue branches otherwise repeat the same arithmetic.
 */
package unnamed;

public final class SizeRangeResolver implements ValueSource3 {
    public final byte mode;
    public final ValueSource3 source;
    public final Enum bound;
    public final Enum dimension;

    /**
     * bound and dimension must match the mode: MeasureBound and MeasureDimension for 0,
     * LayoutBound and LayoutDimension for 1, ItemBound and ItemDimension otherwise. A mismatch
     * makes toValue throw ClassCastException.
     */
    public SizeRangeResolver(ValueSource3 valueSource3, Enum bound, Enum dimension, byte mode) {
        this.mode = mode;
        this.source = valueSource3;
        this.bound = bound;
        this.dimension = dimension;
    }

    @Override
    public final Object get() {
        // All three cases make the same call, so mode has no effect on this or on the other
        // forwarding methods.
        switch (this.mode) {
            case 0:
                return this.source.get();
            case 1:
                return this.source.get();
            default:
                return this.source.get();
        }
    }

    @Override
    public final int limitOf(int i) {
        switch (this.mode) {
            case 0:
                return this.source.limitOf(i);
            case 1:
                return this.source.limitOf(i);
            default:
                return this.source.limitOf(i);
        }
    }

    @Override
    public final int countOf(int i) {
        switch (this.mode) {
            case 0:
                return this.source.countOf(i);
            case 1:
                return this.source.countOf(i);
            default:
                return this.source.countOf(i);
        }
    }

    @Override
    public final int mapIndex(int i) {
        switch (this.mode) {
            case 0:
                return this.source.mapIndex(i);
            case 1:
                return this.source.mapIndex(i);
            default:
                return this.source.mapIndex(i);
        }
    }

    @Override
    public final int offsetOf(int i) {
        switch (this.mode) {
            case 0:
                return this.source.offsetOf(i);
            case 1:
                return this.source.offsetOf(i);
            default:
                return this.source.offsetOf(i);
        }
    }

    @Override
    public final LayoutItem toValue(long j) {
        byte b = this.mode;
        Enum bound = this.bound;
        Enum dimension = this.dimension;
        ValueSource3 valueSource3 = this.source;
        // size used for a side that the constraints leave unbounded
        int unbounded = 32767;
        switch (b) {
            case 0:
                {
                    MeasureDimension measureDimension = (MeasureDimension) dimension;
                    MeasureBound measureBound = (MeasureBound) bound;
                    MeasureBound max = MeasureBound.Max;
                    FixedLayoutItem item;
                    // For Width, the width comes from the height bound, through offsetOf for Max
                    // and mapIndex otherwise. The height is the height bound when one is present.
                    // So Width, Max and a height bound of 100 give FixedLayoutItem(offsetOf(100),
                    // 100, 0).
                    if (measureDimension == MeasureDimension.Width) {
                        // The source is queried with heightBound(j) even when hasHeightBound(j) is
                        // false.
                        int width = measureBound == max ? valueSource3.offsetOf(SizeConstraints.heightBound(j)) : valueSource3.mapIndex(SizeConstraints.heightBound(j));
                        int height = SizeConstraints.hasHeightBound(j) ? SizeConstraints.heightBound(j) : unbounded;
                        item = new FixedLayoutItem(width, height, (byte) 0);
                    } else {
                        // For the other dimension the roles swap: the height comes from the width
                        // bound through countOf for Max or limitOf otherwise. The width is the
                        // width bound, or 32767 when there is none.
                        int height = measureBound == max ? valueSource3.countOf(SizeConstraints.widthBound(j)) : valueSource3.limitOf(SizeConstraints.widthBound(j));
                        int width = SizeConstraints.hasWidthBound(j) ? SizeConstraints.widthBound(j) : unbounded;
                        item = new FixedLayoutItem(width, height, (byte) 0);
                    }
                    return item;
                }
            // Same logic as mode 0, using the Layout enums and marker byte 1.
            case 1:
                {
                    LayoutDimension layoutDimension = (LayoutDimension) dimension;
                    LayoutBound layoutBound = (LayoutBound) bound;
                    LayoutBound max = LayoutBound.Max;
                    FixedLayoutItem item;
                    if (layoutDimension == LayoutDimension.Width) {
                        int width = layoutBound == max ? valueSource3.offsetOf(SizeConstraints.heightBound(j)) : valueSource3.mapIndex(SizeConstraints.heightBound(j));
                        int height = SizeConstraints.hasHeightBound(j) ? SizeConstraints.heightBound(j) : unbounded;
                        item = new FixedLayoutItem(width, height, (byte) 1);
                    } else {
                        int height = layoutBound == max ? valueSource3.countOf(SizeConstraints.widthBound(j)) : valueSource3.limitOf(SizeConstraints.widthBound(j));
                        int width = SizeConstraints.hasWidthBound(j) ? SizeConstraints.widthBound(j) : unbounded;
                        item = new FixedLayoutItem(width, height, (byte) 1);
                    }
                    return item;
                }
            // Every mode other than 0 or 1 uses the Item enums and marker byte 2.
            default:
                {
                    ItemDimension itemDimension = (ItemDimension) dimension;
                    ItemBound itemBound = (ItemBound) bound;
                    ItemBound max = ItemBound.Max;
                    FixedLayoutItem item;
                    if (itemDimension == ItemDimension.Width) {
                        int width = itemBound == max ? valueSource3.offsetOf(SizeConstraints.heightBound(j)) : valueSource3.mapIndex(SizeConstraints.heightBound(j));
                        int height = SizeConstraints.hasHeightBound(j) ? SizeConstraints.heightBound(j) : unbounded;
                        item = new FixedLayoutItem(width, height, (byte) 2);
                    } else {
                        int height = itemBound == max ? valueSource3.countOf(SizeConstraints.widthBound(j)) : valueSource3.limitOf(SizeConstraints.widthBound(j));
                        int width = SizeConstraints.hasWidthBound(j) ? SizeConstraints.widthBound(j) : unbounded;
                        item = new FixedLayoutItem(width, height, (byte) 2);
                    }
                    return item;
                }
        }
    }
}
