/*
 * Writes objects to out in protobuf wire format. encodeValue picks the encoding from the value's
 * runtime type. Strings and byte arrays become length-delimited fields. Collections and maps
 * repeat one field per element. Floats and doubles use fixed widths. Other numbers and booleans
 * follow the field's @Protobuf integer encoding. Registered encoders handle known classes, enums
 * become numbers, and any other object is nested. A nested message is encoded twice: once into a
 * counting stream to learn its length, then for real after its tag and length. Tags come from each
 * FieldDescriptor's MessageType annotation, and a field without one throws EncodingException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ProtobufWriter implements EncoderContext {
    public static final FieldDescriptor keyField = new FieldDescriptor("key", MathUtils.copyOf(Interpolator.of(MessageType.class, new CompatOptions(1))));
    public static final FieldDescriptor valueField = new FieldDescriptor("value", MathUtils.copyOf(Interpolator.of(MessageType.class, new CompatOptions(2))));
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /** Map-ийн entry бүрийг key/value бүхий nested message болгон encode хийнэ. */
    public static final EncoderSet unsetEncoder = EncoderSet.UNSET;
    /**
     * A single context reused for every value encoder; its fields are overwritten before each use.
     */
    public final FieldContext fieldContext = new FieldContext(this, (byte) 1);
    public final HashMap objectEncoders;
    /**
     * Not final because encodeNested swaps in a counting stream while it measures.
     */
    public OutputStream out;
    public final HashMap valueEncoders;

    public ProtobufWriter(ByteArrayOutputStream out, HashMap hashMap, HashMap hashMap2) {
        this.out = out;
        this.objectEncoders = hashMap;
        this.valueEncoders = hashMap2;
    }

    @Override
    public final EncoderContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        // The Object overload skips defaults: empty strings, zero numbers, false, empty byte
        // arrays and zero-length nested messages are not written.
        encodeValue(fieldDescriptor, obj, true);
        return this;
    }

    public final void encodeDouble(FieldDescriptor fieldDescriptor, double d, boolean z) throws IOException {
        // Both +0.0 and -0.0 compare equal to 0.0 and are skipped; NaN is still written.
        if (z && d == 0.0d) {
            return;
        }
        // Wire type 1 (fixed64); for tag 3 the key is (3 << 3) | 1 = 25, followed by eight
        // little-endian bytes.
        writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 1);
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(d).array());
    }

    /** value-г бодит төрлөөр нь ялгаж encode хийнэ.
     * CharSequence=string, Collection=repeated (элемент бүрийг recurse), Map=repeated (map-entry),
     * Double/Float=fixed64/fixed32, Number/Boolean=@Protobuf тохиргооны дагуу, byte[]=bytes,
     * enum=enum number, бусад=nested (recurse). */
    public final void encodeValue(FieldDescriptor fd, Object value, boolean ignoreDefault) throws IOException {
        // Null is dropped whatever ignoreDefault says.
        if (value == null) return;

        // Строки
        if (value instanceof CharSequence) {
            CharSequence seq = (CharSequence) value;
            if (!ignoreDefault || seq.length() != 0) {
                writeVarint32((getFieldNumber(fd) << 3) | 2);
                // The length prefix counts UTF-8 bytes, not chars: "é" is one char but two bytes,
                // so the prefix is 2.
                byte[] bytes = seq.toString().getBytes(UTF_8);
                writeVarint32(bytes.length);
                out.write(bytes);
            }
            return;
        }

        // Коллекции и карты
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                // Elements pass ignoreDefault false, so a zero or empty element is still written
                // and the repeated count is kept.
                encodeValue(fd, item, false);
            }
            return;
        }

        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Each entry becomes a nested message through the UNSET encoder, again without
                // skipping empty entries.
                encodeNested(unsetEncoder, fd, entry, false);
            }
            return;
        }

        // Числа с плавающей точкой
        if (value instanceof Double) {
            encodeDouble(fd, (Double) value, ignoreDefault);
            return;
        }

        // Float is tested before Number, so it gets fixed32 (wire type 5) rather than a varint.
        if (value instanceof Float) {
            float floatValue = (Float) value;
            if (!ignoreDefault || floatValue != 0.0f) {
                writeVarint32((getFieldNumber(fd) << 3) | 5);
                out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            }
            return;
        }

        // Целые числа и логические значения
        if (value instanceof Number) {
            // Integer, Long, Short, Byte and other Number types all go through encodeLong, so a
            // zigzag Integer field uses the 64-bit form.
            encodeLong(fd, ((Number) value).longValue(), ignoreDefault);
            return;
        }

        if (value instanceof Boolean) {
            // Booleans become 1 or 0, and false is skipped when ignoreDefault is true.
            encodeInt(fd, (Boolean) value ? 1 : 0, ignoreDefault);
            return;
        }

        // Байты
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            if (!ignoreDefault || bytes.length != 0) {
                writeVarint32((getFieldNumber(fd) << 3) | 2);
                writeVarint32(bytes.length);
                out.write(bytes);
            }
            return;
        }

        // Объекты с зарегистрированными кодировщиками
        Class<?> clazz = value.getClass();
        // Lookup is by exact class, so a subclass of a registered class does not match and falls
        // through to the later checks.
        ErrorHandler encoder = (ErrorHandler) objectEncoders.get(clazz);

        if (encoder != null) {
            encodeNested(encoder, fd, value, ignoreDefault);
            return;
        }

        GameEventListener valueEncoder = (GameEventListener) valueEncoders.get(clazz);
        if (valueEncoder != null) {
            FieldContext context = fieldContext;
            // Reset before the call: not inlined, the current descriptor and the current skip
            // flag.
            context.inlined = false;
            context.descriptor = fd;
            context.skipDefault = ignoreDefault;
            valueEncoder.encode(value, context);
            return;
        }

        if (value instanceof GeneratedValue) {
            // Generated enum values are written by their number and skipped when that number is
            // zero, whatever ignoreDefault says.
            encodeInt(fd, ((GeneratedValue) value).getNumber(), true);
            return;
        }

        // Обычные Enum
        if (value instanceof Enum) {
            // Plain enums use their ordinal, so reordering constants changes the encoded value,
            // and ordinal 0 is never written.
            encodeInt(fd, ((Enum<?>) value).ordinal(), true);
            return;
        }

        // Фолбэк на вложенный объект
        encodeNested(EncoderSet.NESTED, fd, value, ignoreDefault);
    }

    @Override
    public final EncoderContext add(FieldDescriptor fieldDescriptor, boolean z) throws IOException {
        encodeInt(fieldDescriptor, z ? 1 : 0, true);
        return this;
    }

    @Override
    public final EncoderContext add(FieldDescriptor fieldDescriptor, int i) throws IOException {
        encodeInt(fieldDescriptor, i, true);
        return this;
    }

    @Override
    public final EncoderContext add(FieldDescriptor fieldDescriptor, double d) throws IOException {
        encodeDouble(fieldDescriptor, d, true);
        return this;
    }

    @Override
    public final EncoderContext add(FieldDescriptor fieldDescriptor, long j) throws IOException {
        encodeLong(fieldDescriptor, j, true);
        return this;
    }

    public final void encodeInt(FieldDescriptor fieldDescriptor, int i, boolean z) throws IOException {
        if (z && i == 0) {
            return;
        }
        // The annotation supplies both the tag and the integer encoding. Its ordinal selects 0 for
        // varint, 1 for zigzag and 2 for fixed32; any other ordinal writes nothing.
        MessageType a2 = (MessageType) ((Annotation) fieldDescriptor.properties.get(MessageType.class));
        if (a2 == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        int i2 = a2.getIntEncoding().ordinal();
        if (i2 == 0) {
            writeVarint32(a2.getTag() << 3);
            // A negative int has its high bits set, so it takes five bytes through writeVarint32.
            writeVarint32(i);
        } else if (i2 == 1) {
            writeVarint32(a2.getTag() << 3);
            // Zigzag, parsed as (i + i) ^ (i >> 31): -1 maps to 1, 1 to 2 and -2 to 3, so small
            // negative values stay short.
            writeVarint32(i + i ^ i >> 31);
        } else {
            if (i2 != 2) {
                return;
            }
            writeVarint32((a2.getTag() << 3) | 5);
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array());
        }
    }

    public final void encodeLong(FieldDescriptor fieldDescriptor, long j, boolean z) throws IOException {
        if (z && j == 0) {
            return;
        }
        MessageType a2 = (MessageType) ((Annotation) fieldDescriptor.properties.get(MessageType.class));
        if (a2 == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        int i = a2.getIntEncoding().ordinal();
        if (i == 0) {
            writeVarint32(a2.getTag() << 3);
            writeVarint64(j);
        } else if (i == 1) {
            writeVarint32(a2.getTag() << 3);
            // 64-bit zigzag: -1 becomes 1 and 2 becomes 4.
            writeVarint64((j >> 63) ^ (j + j));
        } else {
            if (i != 2) {
                return;
            }
            // Fixed64 branch: wire type 1, then the value as eight little-endian bytes.
            writeVarint32((a2.getTag() << 3) | 1);
            out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(j).array());
        }
    }

    /** Nested message-г урьдчилан хэмжсэний дараа encode хийнэ. */
    public final void encodeNested(ErrorHandler errorHandler, FieldDescriptor fieldDescriptor, Object obj, boolean z) throws IOException {
        // Measuring pass: out is pointed at the counting stream while the encoder runs, and it is
        // restored even if the encoder throws.
        CountingOutputStream countingOutputStream = new CountingOutputStream((byte) 1);
        countingOutputStream.count = 0L;
        long j;
        try {
            OutputStream outputStream = this.out;
            this.out = countingOutputStream;
            try {
                errorHandler.encode(obj, this);
                this.out = outputStream;
            } catch (Throwable th) {
                this.out = outputStream;
                throw th;
            }
            // j is the nested body's byte length; for example, one varint field with tag 1 and
            // value 5 measures 2.
            j = countingOutputStream.count;
        } catch (Throwable th) {
            try {
                countingOutputStream.close();
            } catch (Throwable th2) {
                try {
                    Object[] objArr = {th2};
                    Class[] clsArr = {Throwable.class};
                    // Attaches the close failure to the original exception by reflection; if
                    // attaching fails, the close error is dropped and the original is rethrown.
                    Throwable.class.getDeclaredMethod("addSuppressed", clsArr).invoke(th, objArr);
                } catch (Exception e) {
                    // ошибку закрытия не удалось прикрепить к исходной
                }
            }
            throw th;
        }
        countingOutputStream.close();
        // A zero-length nested message is left out only when defaults are being skipped.
        if (z && j == 0) {
            return;
        }
        writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
        writeVarint64(j);
        // The encoder runs a second time, now into the real stream, so it must write the same
        // bytes both times or the length prefix is wrong.
        errorHandler.encode(obj, this);
    }

    /**
     * Reads only the tag; the integer encoding is ignored here.
     */
    public static int getFieldNumber(FieldDescriptor fieldDescriptor) {
        MessageType a2 = (MessageType) ((Annotation) fieldDescriptor.properties.get(MessageType.class));
        if (a2 == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return a2.getTag();
    }

    public final void writeVarint32(int i) throws IOException {
        // Emits seven bits at a time, lowest group first, setting the high bit while more groups
        // follow: 300 becomes 0xAC 0x02. The unsigned shift makes any negative int take five
        // bytes.
        while ((i & -128) != 0) {
            out.write((i & 127) | 128);
            i >>>= 7;
        }
        out.write(i & 127);
    }

    public final void writeVarint64(long j) throws IOException {
        // Same scheme for 64 bits; -1 takes ten bytes.
        while (((-128) & j) != 0) {
            out.write((((int) j) & 127) | 128);
            j >>>= 7;
        }
        out.write(((int) j) & 127);
    }
}
