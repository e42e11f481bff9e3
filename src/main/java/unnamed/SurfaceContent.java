/*
 * Packs captured surface arguments into a two-argument function: invoke unpacks a composer,
 * forwards every stored field to SurfaceLayout.draw and returns Unit. Each call draws with the
 * same values fixed at construction.
 */
package unnamed;

public final class SurfaceContent implements BinaryFunction {
    public final ValueSupplier params;
    public final ComposeModifier style;
    public final ModalSheetState shape;
    public final float elevation;
    public final boolean clip;
    public final LayoutDirectionValue layoutDirection;
    public final long ambientColor;
    public final long spotColor;
    public final long shadowFlags;
    public final BinaryFunction background;
    public final BinaryFunction foreground;
    public final BorderSpec border;
    public final HashConfig brush;
    public final int contentFlags;
    /**
     * Stores all arguments as given; the last int becomes contentFlags, the base of the flags
     * passed on each invoke.
     */
    public SurfaceContent(ValueSupplier valueSupplier, ComposeModifier composeModifier, ModalSheetState shape, float elevation,
                          boolean clip, LayoutDirectionValue layoutDirection, long ambientColor, long spotColor, long shadowFlags,
                          BinaryFunction binaryFunction, BinaryFunction binaryFunction2, BorderSpec border,
                       HashConfig brush, int i) {
        this.params = valueSupplier;
        this.style = composeModifier;
        this.shape = shape;
        this.elevation = elevation;
        this.clip = clip;
        this.layoutDirection = layoutDirection;
        this.ambientColor = ambientColor;
        this.spotColor = spotColor;
        this.shadowFlags = shadowFlags;
        this.background = binaryFunction;
        this.foreground = binaryFunction2;
        this.border = border;
        this.brush = brush;
        this.contentFlags = i;
    }
    @Override 
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer, or the cast throws.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set before IntUtils.adjustFlags derives the last argument to
        // SurfaceLayout.draw, and contentFlags itself is left unchanged.
        int bitwiseOr = this.contentFlags | 1;
        int l = IntUtils.adjustFlags(bitwiseOr);
        SurfaceLayout.draw(this.params, this.style, this.shape, this.elevation, this.clip, this.layoutDirection, this.ambientColor,
                this.spotColor, this.shadowFlags, this.background, this.foreground, this.border, this.brush, composer, l);
        return kotlin.Unit.INSTANCE;
    }
}
