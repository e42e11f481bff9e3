/*
 * Keeps a message's fields in a FieldMap and encodes single values in the protocol buffers wire
 * format. writeField picks the encoding from the field type. makeImmutable freezes nested messages
 * found in both the map's array entries and its overflow entries, then replaces the overflow maps
 * with read-only ones. equals and hashCode look only at the field map.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class ProtoMessage8 {
    public static final int SERIALIZED_DEFAULT;

    /**
     * Set once makeImmutable has run to its end; it is checked first, so later calls return at
     * once.
     */
    public boolean immutable;
    public final FieldMap fields;
    static {
        SERIALIZED_DEFAULT = 0;
        new ProtoMessage8(0);
    }

    public ProtoMessage8() {
        this.fields = new FieldMap();
    }

    /**
     * Freezes the fresh empty map immediately. The first call sets both flags, so the second
     * returns at once.
     */
    public ProtoMessage8(int unused) {
        this.fields = new FieldMap();
        makeImmutable();
        makeImmutable();
    }

    /**
     * Writes a tag built from field number i and the type's wire type, then the value. obj must be
     * the boxed type that the matching case casts to, otherwise a ClassCastException is thrown.
     */
    public static void writeField(CodedWriter codedWriter, FieldType fieldType, int i, Object obj) throws IOException {
        if (fieldType == FieldType.GROUP) {
            MessageLiteValue messageLiteValue = (MessageLiteValue) obj;
            // Groups are framed by start (3) and end (4) tags.
            codedWriter.writeTag(i, 3);
            ((GeneratedMessage2) messageLiteValue).writeTo(codedWriter);
            codedWriter.writeTag(i, 4);
            return;
        }
        codedWriter.writeTag(i, fieldType.wireType);
        switch (fieldType.ordinal()) {
            case 0:
                // Doubles and floats go out as their raw IEEE bits, in 8 and 4 fixed bytes.
                codedWriter.writeFixed64NoTag(Double.doubleToRawLongBits(((Double) obj).doubleValue()));
                return;
            case 1:
                codedWriter.writeFixed32NoTag(Float.floatToRawIntBits(((Float) obj).floatValue()));
                return;
            case 2:
                codedWriter.writeUInt64NoTag(((Long) obj).longValue());
                return;
            case 3:
                codedWriter.writeUInt64NoTag(((Long) obj).longValue());
                return;
            case 4:
                codedWriter.writeInt32NoTag(((Integer) obj).intValue());
                return;
            case 5:
                codedWriter.writeFixed64NoTag(((Long) obj).longValue());
                return;
            case 6:
                codedWriter.writeFixed32NoTag(((Integer) obj).intValue());
                return;
            case 7:
                // A boolean takes a single byte, 1 or 0.
                codedWriter.writeRawByte((byte) (((Boolean) obj).booleanValue() ? 1 : 0));
                return;
            case 8:
                // String-typed values may also arrive as bytes that are already encoded.
                if (obj instanceof ByteStringValue) {
                    codedWriter.writeBytesNoTag((ByteStringValue) obj);
                    return;
                } else {
                    codedWriter.writeStringNoTag((String) obj);
                    return;
                }
            case 9:
                ((GeneratedMessage2) ((MessageLiteValue) obj)).writeTo(codedWriter);
                return;
            case 10:
                codedWriter.writeMessageNoTag((MessageLiteValue) obj);
                return;
            case 11:
                if (obj instanceof ByteStringValue) {
                    codedWriter.writeBytesNoTag((ByteStringValue) obj);
                    return;
                }
                // A raw byte array is written together with its length.
                byte[] bArr = (byte[]) obj;
                codedWriter.writeByteArrayNoTag(bArr.length, bArr);
                return;
            case 12:
                codedWriter.writeUInt32NoTag(((Integer) obj).intValue());
                return;
            case 13:
                // An enum value may come as an EnumLite, which supplies its number, or as a plain
                // Integer.
                if (obj instanceof EnumLite) {
                    codedWriter.writeInt32NoTag(((EnumLite) obj).getNumber());
                    return;
                } else {
                    codedWriter.writeInt32NoTag(((Integer) obj).intValue());
                    return;
                }
            case 14:
                codedWriter.writeFixed32NoTag(((Integer) obj).intValue());
                return;
            case 15:
                codedWriter.writeFixed64NoTag(((Long) obj).longValue());
                return;
            case 16:
                // ZigZag encoding
                int intValue = ((Integer) obj).intValue();
                // Example: 0 becomes 0, -1 becomes 1, 1 becomes 2 and -2 becomes 3, so small
                // negative numbers stay short as varints.
                codedWriter.writeUInt32NoTag((intValue << 1) ^ (intValue >> 31));
                return;
            case 17:
                long longValue = ((Long) obj).longValue();
                // The same mapping at 64 bits, where the shift by 63 spreads the sign bit.
                codedWriter.writeUInt64NoTag((longValue << 1) ^ (longValue >> 63));
                return;
            default:
                return;
        }
    }

    /**
     * Each nested message is frozen twice over, through its class's schema and through its own
     * makeImmutable, in the indexed entries first and then the overflow entries.
     */
    public final void makeImmutable() {
        if (this.immutable) {
            return;
        }
        FieldMap m = this.fields;
        int i = m.entryCount;
        for (int i2 = 0; i2 < i; i2++) {
            Object obj = m.entryAt(i2).value;
            if (obj instanceof GeneratedMessage2) {
                GeneratedMessage2 message = (GeneratedMessage2) obj;
                Class<?> cls = message.getClass();
                SchemaRegistry.INSTANCE.schemaFor(cls).makeImmutable(message);
                message.makeImmutable();
            }
        }
        for (Map.Entry entry : m.overflowEntries()) {
            Object value = entry.getValue();
            if (value instanceof GeneratedMessage2) {
                GeneratedMessage2 message = (GeneratedMessage2) value;
                Class<?> cls = message.getClass();
                SchemaRegistry.INSTANCE.schemaFor(cls).makeImmutable(message);
                message.makeImmutable();
            }
        }
        if (!m.immutable) {
            if (m.entryCount > 0) {
                Objects.requireNonNull(m.entryAt(0).key);
                Logger3.report();
                return;
            } else {
                Iterator it = m.overflowEntries().iterator();
                if (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Objects.requireNonNull(entry.getKey());
                    Logger3.report();
                    return;
                }
            }
        }
        if (!m.immutable) {
            // An empty map is swapped for the shared empty map and any other for a read-only view;
            // both reject later puts.
            m.overflowMap = m.overflowMap.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(m.overflowMap);
            m.descendingOverflowMap = m.descendingOverflowMap.isEmpty()
                    ? Collections.emptyMap() : Collections.unmodifiableMap(m.descendingOverflowMap);
            m.immutable = true;
        }
        this.immutable = true;
    }

    @Override
    public final Object clone() {
        // An empty field map returns this fresh, empty copy.
        ProtoMessage8 copy = new ProtoMessage8();
        FieldMap fieldMap = this.fields;
        if (fieldMap.entryCount <= 0) {
            Iterator it = fieldMap.overflowEntries().iterator();
            if (!it.hasNext()) {
                return copy;
            }
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getKey() == null) {
                entry.getValue();
                throw new NullPointerException();
            }
            Logger3.report();
            return null;
        }
        Objects.requireNonNull(fieldMap.entryAt(0).key);
        Logger3.report();
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtoMessage8)) {
            return false;
        }
        // Equality depends only on the fields and ignores the immutable flag, in line with
        // hashCode.
        return this.fields.equals(((ProtoMessage8) obj).fields);
    }

    @Override
    public final int hashCode() {
        return this.fields.hashCode();
    }
}
