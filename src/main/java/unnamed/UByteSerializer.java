/*
 * Writes a wrapped unsigned byte as its raw signed byte through an inline encoder and reads it
 * back the same way. Values above 127 therefore travel as negative bytes but keep the same bits.
 */
package unnamed;

/**
 * Serializer for {@code kotlin.UByte} values, encoded inline as a single byte.
 */
public final class UByteSerializer implements KSerializer {

    public static final UByteSerializer instance = new UByteSerializer();
    public static final InlineSerialDescriptor descriptor =
            InlineDescriptors.primitive(BytePrimitiveSerializer.INSTANCE, "kotlin.UByte");

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Throws ClassCastException if value is not a UByteValue.
        byte storage = ((UByteValue) value).data;
        encoder.encodeInline(descriptor).encodeByte(storage);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        byte storage = decoder.decodeInline(descriptor).decodeByte();
        return new UByteValue(storage);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
