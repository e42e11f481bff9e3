package unnamed;

/**
 * When invoked with a PropertyWriter, writes a ScaleProperty under PropertyKeys.scaleKey and
 * returns Unit.
 */
public final class FloatScaleFunction implements CharPredicate {
    public final float scale;
    public final ScaleSource source;
    public final byte mode;

    public FloatScaleFunction(float scale, int mode, ScaleSource source) {
        this.scale = scale;
        this.source = source;
        // Narrowed to a byte, keeping only the low 8 bits, so 300 becomes 44.
        this.mode = (byte) mode;
    }

    @Override
    public final Object invoke(Object obj) {
        PropertyWriter propertyWriter = (PropertyWriter) obj;
        ScaleSource source = this.source;
        // Stores the scale as resolved against source by MathUtils4.resolve, not the raw scale.
        propertyWriter.set(PropertyKeys.scaleKey, new ScaleProperty(((Number) MathUtils4.resolve(this.scale, source)).floatValue(), this.mode, source));
        return kotlin.Unit.INSTANCE;
    }
}
