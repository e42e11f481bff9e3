/*
 * Converts sizes between scaled and unscaled form by multiplying or dividing by one fixed font
 * scale factor, and compares, hashes and prints instances by that factor alone.
 */
package unnamed;

public final class LinearFontScaleConverter implements ScaleConverter {
    public final float fontScale;

    public LinearFontScaleConverter(float f) {
        this.fontScale = f;
    }

    @Override
    public final float toUnscaled(float value) {
        // Example: with fontScale 1.5, a scaled 24 comes back as 16, and toScaled turns 16 into 24
        // again.
        return value / fontScale;
    }

    @Override
    public final float toScaled(float value) {
        return value * fontScale;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LinearFontScaleConverter)) {
            return false;
        }
        LinearFontScaleConverter linearFontScaleConverter = (LinearFontScaleConverter) other;
        // Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f, which agrees
        // with Float.hashCode below.
        if (Float.compare(this.fontScale, linearFontScaleConverter.fontScale) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.fontScale);
    }

    @Override
    public final String toString() {
        return "LinearFontScaleConverter(fontScale=" + this.fontScale + ')';
    }
}
