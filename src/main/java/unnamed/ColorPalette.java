/*
 * Defines eleven static long color swatches, each the result of ColorMath.fromArgb applied to a
 * long literal. The first five are set by field initializers and the other six in the static
 * block, which runs after those initializers in textual order.
 */
package unnamed;

public abstract class ColorPalette {
    public static final long swatch1 = ColorMath.fromArgb(4294296856L);
    public static final long swatch2 = ColorMath.fromArgb(4280557312L);
    public static final long swatch3 = ColorMath.fromArgb(4293443090L);
    public static final long swatch4 = ColorMath.fromArgb(4294177784L);
    public static final long swatch5 = ColorMath.fromArgb(4292861934L);
    public static final long swatch6;
    public static final long swatch7;
    public static final long swatch8;
    public static final long swatch9;
    public static final long swatch10;
    public static final long swatch11;

    static {
        ColorMath.fromArgb(4293519859L);
        swatch6 = ColorMath.fromArgb(4279571738L);
        swatch7 = ColorMath.fromArgb(4284177259L);
        swatch8 = ColorMath.fromArgb(4279111186L);
        swatch9 = ColorMath.fromArgb(4280032292L);
        ColorMath.fromArgb(4280558638L);
        swatch10 = ColorMath.fromArgb(4294111990L);
        swatch11 = ColorMath.fromArgb(4288453805L);
    }
}
