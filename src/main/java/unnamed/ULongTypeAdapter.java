/*
 * Serializer for ULongValue that stores its 64 raw bits as an inline long under the kotlin.ULong
 * descriptor and rebuilds the wrapper from the decoded long. Values above Long.MAX_VALUE travel as
 * negative longs; the largest unsigned value encodes as -1.
 */
package unnamed;

public final class ULongTypeAdapter implements ValueSerializer {
    public static final ULongTypeAdapter INSTANCE = new ULongTypeAdapter();
    public static final InlineDescriptor ULONG_DESCRIPTOR = DescriptorBuilder.create(LongTypes.LONG, "kotlin.ULong");

    @Override
    public final TypeDescriptor getDescriptor() {
        return ULONG_DESCRIPTOR;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        long bits = ((ULongValue)value).bits;
        encoder.encodeInline(ULONG_DESCRIPTOR).encodeLong(bits);
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        long value = decoder.decodeInline(ULONG_DESCRIPTOR).decodeLong();
        return new ULongValue(value);
    }
}
