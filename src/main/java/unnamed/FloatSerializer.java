/*
 * Serializes Float values: writing casts the value to Number and passes its float to the encoder,
 * reading returns the decoder's result, and d returns one shared descriptor named kotlin.Float.
 */
package unnamed;

public final class FloatSerializer implements mb3 {
    public static final FloatSerializer a = new FloatSerializer();
    public static final n65 b = new n65("kotlin.Float", l65.k);

    @Override
    public final void a(nd6 encoder, Object value) {
        encoder.i(((Number) value).floatValue());
    }

    @Override
    public final Object b(z51 decoder) {
        return decoder.z();
    }

    @Override
    public final sx5 d() {
        return b;
    }
}
