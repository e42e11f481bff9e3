/*
 * Value object pairing a clipped flag with a packed color value. create turns it into a
 * ShapeInstance whose ShapeCallback keeps a reference back to this shape. equals and hashCode both
 * cover the flag and the color, and also pass a NaN through DpValue.equalsFloat and
 * PrefsHelper.mixFloat.
 */
package unnamed;

public final class ClippedShape implements ComposeSource {
    public final boolean clipped;
    public final long colorValue;

    public ClippedShape(boolean clipped, long colorValue) {
        this.clipped = clipped;
        this.colorValue = colorValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ClippedShape) {
            ClippedShape clippedShape = (ClippedShape) obj;
            // Equality requires matching clipped flags, a true result from DpValue.equalsFloat for
            // the NaN pair, and LongValues.equal on the two colors.
            if (this.clipped == clippedShape.clipped && DpValue.equalsFloat(Float.NaN, Float.NaN)) {
                long j = clippedShape.colorValue;
                int i = ColorConstants.marker;
                return LongValues.equal(this.colorValue, j);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hash = PrefsHelper.mixFloat(Boolean.hashCode(this.clipped) * 31, Float.NaN, 961);
        int i = ColorConstants.marker;
        return Long.hashCode(this.colorValue) + hash;
    }

    @Override
    public final ComposeInstance create(EventChannelWrapper eventChannelWrapper) {
        ShapeCallback callback = new ShapeCallback(this);
        return new ShapeInstance(eventChannelWrapper, this.clipped, callback);
    }
}
