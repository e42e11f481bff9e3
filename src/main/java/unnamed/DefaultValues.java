/*
 * Shared constants: an unspecified size whose two components are NaN, a default pair of two tag
 * values, and a default animation spec built from a packed pair of tolerances.
 */
package unnamed;

/**
 * Shared default values.
 */
public abstract class DefaultValues {
    public static final VectorTwoDim UNSPECIFIED_SIZE = new VectorTwoDim(Float.NaN, Float.NaN);

    public static final FilePair DEFAULT_STYLE = new FilePair(
            new TagValue((byte) 19),
            new TagValue((byte) 20));

    // Two 0.01f values packed into one long
    public static final long TOLERANCE_BITS =
            ((long) Float.floatToRawIntBits(0.01f) << 32) | ((long) Float.floatToRawIntBits(0.01f) & 0xFFFFFFFFL);

    public static final AnimationSpec DEFAULT_BRUSH = new AnimationSpec(new LongMath(TOLERANCE_BITS));
}
