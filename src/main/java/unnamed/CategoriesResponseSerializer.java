/*
 * Encodes and decodes a CategoriesResponse as a structure of two elements: element 0 is the
 * integer catalogVersion and element 1 is the categories list, whose serializer comes lazily from
 * CategoriesResponse.childSerializers. The static descriptor names both elements and is shared by
 * serialize, deserialize and getDescriptor. Serializing leaves out elements that still hold their
 * defaults, 0 and the empty list, unless the encoder asks for defaults. Deserializing records
 * which elements arrived in a bit mask that is passed to the constructor.
 */
package unnamed;

import java.util.List;

public final class CategoriesResponseSerializer implements TypeSerializer {
    public static final CategoriesResponseSerializer INSTANCE = new CategoriesResponseSerializer();
    private static final StructDescriptor descriptor;

    static {
        PluginStructDescriptor pluginDescriptor = new PluginStructDescriptor("com.game.studio.launcherwidgets.data.model.CategoriesResponse", INSTANCE, 2);
        pluginDescriptor.addElement("catalogVersion", true);
        pluginDescriptor.addElement("categories", true);
        descriptor = pluginDescriptor;
    }

    @Override
    public final void serialize(StructEncoder encoder, Object obj) {
        CategoriesResponse response = (CategoriesResponse) obj;
        response.getClass();
        List list = response.categories;
        int i = response.catalogVersion;
        StructDescriptor serialDescriptor = descriptor;
        StructEncoder output = encoder.beginStructure(serialDescriptor);
        LazyValue[] serializers = CategoriesResponse.childSerializers;
        // The version is written when defaults are requested or when it is nonzero, so a version
        // of 0 is normally omitted.
        if (output.shouldEncodeDefaults(serialDescriptor) || i != 0) {
            output.encodeIntElement(0, i, serialDescriptor);
        }
        // The list is omitted only when it equals EmptyListValue.INSTANCE and defaults are not
        // requested.
        if (output.shouldEncodeDefaults(serialDescriptor) || !Equality.areEqual(list, EmptyListValue.INSTANCE)) {
            output.encodeSerializableElement(serialDescriptor, 1, (ValueSerializer) serializers[1].getValue(), list);
        }
        output.endStructure(serialDescriptor);
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        StructDescriptor serialDescriptor = descriptor;
        ValueReader input = decoder.beginStructure(serialDescriptor);
        LazyValue[] serializers = CategoriesResponse.childSerializers;
        List list = null;
        boolean reading = true;
        int seenMask = 0;
        int catalogVersion = 0;
        while (reading) {
            // The returned value is the index of the next element present, or -1 at the end of the
            // structure. Any index other than 0 or 1 is rejected as an unknown field.
            int readCount = input.readCount(serialDescriptor);
            if (readCount != -1) {
                if (readCount == 0) {
                    catalogVersion = input.readEnumOrdinal(serialDescriptor, 0);
                    // Bit 0 marks the version as seen and bit 1 marks the list, so reading both
                    // gives a mask of 3.
                    seenMask |= 1;
                } else {
                    if (readCount != 1) {
                        TaggedTransportHelper.throwUnknownField(readCount);
                        return null;
                    }
                    // The list read so far is passed in as the previous value for this element.
                    list = (List) input.readObject(serialDescriptor, 1, (ValueSerializer) serializers[1].getValue(), list);
                    seenMask |= 2;
                }
            } else {
                reading = false;
            }
        }
        // This is called once after the element loop ends and before the response is built.
        input.skipValue(serialDescriptor);
        return new CategoriesResponse(seenMask, catalogVersion, list);
    }

    @Override
    public final ValueSerializer[] childSerializers() {
        // The order matches the descriptor: the int serializer is for element 0 and the lazily
        // resolved list serializer is for element 1.
        return new ValueSerializer[]{IntValueSerializer.INSTANCE, (ValueSerializer) CategoriesResponse.childSerializers[1].getValue()};
    }

    @Override
    public final StructDescriptor getDescriptor() {
        return descriptor;
    }
}
