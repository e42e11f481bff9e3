/*
 * Implements qs5 over a t27 schema, a FieldsHelper and a b1 messageInfo; its equality, hashing and
 * serialized-size methods work only on a qf2 message's unknownFields. The size method caches its
 * result on the unknown-field set, so repeated calls reuse it.
 */
package unnamed;

public final class MessageSchemaAdapter implements qs5 {

    public final b1 messageInfo;
    public final FieldsHelper fieldsHelper;
    public final t27 schema;

    public MessageSchemaAdapter(
            t27 unknownFieldSchema,
            FieldsHelper fieldsHelper,
            b1 messageInfo) {
        this.schema = unknownFieldSchema;
        // Calling getClass() on a null fieldsHelper throws NullPointerException, so a null
        // argument fails at construction.
        fieldsHelper.getClass();
        this.fieldsHelper = fieldsHelper;
        this.messageInfo = messageInfo;
    }

    @Override
    public final void a(Object message, Object other) {
        ts5.k(schema, message, other);
    }

    @Override
    public final void b(Object message) {
        schema.getClass();
        qf2 messageLite = (qf2) message;
        s27 unknownFields = messageLite.unknownFields;
        if (unknownFields.e) {
            unknownFields.e = false;
        }
        fieldsHelper.getClass();
        RandomRange.unsupported(message);
        throw null;
    }

    @Override
    public final boolean c(Object message) {
        fieldsHelper.getClass();
        RandomRange.unsupported(message);
        throw null;
    }

    @Override
    public final boolean d(qf2 first, qf2 second) {
        schema.getClass();
        // Two messages compare equal here exactly when their unknownFields are equal, matching the
        // hash used in g.
        return first.unknownFields.equals(second.unknownFields);
    }

    @Override
    public final void e(Object message, CodedReader reader, RegistryHolder extensionRegistry) {
        schema.getClass();
        t27.a(message);
        fieldsHelper.getClass();
        message.getClass();
        throw new ClassCastException();
    }

    @Override
    public final void f(Object message, DisplayCache writer) {
        fieldsHelper.getClass();
        RandomRange.unsupported(message);
        throw null;
    }

    @Override
    public final int g(qf2 message) {
        schema.getClass();
        return message.unknownFields.hashCode();
    }

    @Override
    public final int h(qf2 message) {
        schema.getClass();
        s27 unknownFields = message.unknownFields;
        int size = unknownFields.d;
        // A stored value other than -1 is a size already computed, returned without recounting.
        if (size != -1) {
            return size;
        }
        size = 0;
        // Each of the a entries adds the tag sizes for fields 1 and 2 (the first counted twice),
        // the varint size of its field number and the size of its value written as field 3.
        for (int i = 0; i < unknownFields.a; i++) {
            int tag = unknownFields.b[i];
            // Shifting off the low three bits of the tag leaves the field number; for example tag
            // 26 gives field 3.
            int fieldNumber = tag >>> 3;
            ByteStringFactory value = (ByteStringFactory) unknownFields.c[i];
            size +=
                    CodedOutput.tagSize(1) * 2
                            + CodedOutput.tagSize(2)
                            + CodedOutput.varintSize(fieldNumber)
                            + CodedOutput.bytesSize(3, value);
        }
        // Stored so that later calls take the early return.
        unknownFields.d = size;
        return size;
    }

    @Override
    public final qf2 i() {
        b1 schemaUtil = messageInfo;
        // When messageInfo is itself a qf2, its own i() supplies the result.
        if (schemaUtil instanceof qf2) {
            return ((qf2) schemaUtil).i();
        }
        return ((MessageBuilder3) ((qf2) schemaUtil).c(5))
                .build();
    }
}
