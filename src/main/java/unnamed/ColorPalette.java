package unnamed;

/**
 * All swatches are computed once at class initialization from packed ARGB longs.
 */
public abstract class ColorPalette {
    public static final long swatch1 = ColorFactory.fromArgb(4294296856L);
    public static final long swatch2 = ColorFactory.fromArgb(4280557312L);
    public static final long swatch3 = ColorFactory.fromArgb(4293443090L);
    public static final long swatch4 = ColorFactory.fromArgb(4294177784L);
    public static final long swatch5 = ColorFactory.fromArgb(4292861934L);
    /**
     * These finals are assigned only in the static block below. Each must be assigned exactly once
     * there or compilation fails.
     */
    public static final long swatch6;
    public static final long swatch7;
    public static final long swatch8;
    public static final long swatch9;
    public static final long swatch10;
    public static final long swatch11;

    static {
        ColorFactory.fromArgb(4293519859L);
        swatch6 = ColorFactory.fromArgb(4279571738L);
        swatch7 = ColorFactory.fromArgb(4284177259L);
        swatch8 = ColorFactory.fromArgb(4279111186L);
        swatch9 = ColorFactory.fromArgb(4280032292L);
        ColorFactory.fromArgb(4280558638L);
        swatch10 = ColorFactory.fromArgb(4294111990L);
        swatch11 = ColorFactory.fromArgb(4288453805L);
    }
}
