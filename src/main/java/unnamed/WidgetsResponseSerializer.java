/*
 * Reads and writes a widgets response of three optional elements: an int catalog version, a widget
 * list and a nullable pagination object. A single instance and its descriptor are created when the
 * class initializes. The descriptor's element order fixes the indices 0, 1 and 2 used by
 * deserialize, childSerializers and serialize, so all of them must change together.
 */
package unnamed;

import java.util.List;

public final class WidgetsResponseSerializer implements GeneratedSerializer {
    public static final WidgetsResponseSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        WidgetsResponseSerializer widgetsResponseSerializer = new WidgetsResponseSerializer();
        INSTANCE = widgetsResponseSerializer;
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.game.studio.launcherwidgets.data.model.WidgetsResponse", widgetsResponseSerializer, 3);
        // The true flag marks each element as optional, so input may leave it out.
        generatedDescriptor.addElement("catalogVersion", true);
        generatedDescriptor.addElement("widgets", true);
        generatedDescriptor.addElement("pagination", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        ValueReader reader = decoder.beginStructure(serialDescriptor);
        LazyValue[] lazySerializers = WidgetsResponse.lazyChildSerializers;
        List widgets = null;
        Pagination pagination = null;
        int catalogVersion = 0;
        // Bits 1, 2 and 4 record that element 0, 1 or 2 was read; input holding only widgets ends
        // with mask 2, version 0 and null pagination.
        int seenMask = 0;
        boolean reading = true;
        while (reading) {
            // Elements may arrive in any order; -1 ends the loop.
            int index = reader.readCount(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                catalogVersion = reader.readEnumOrdinal(serialDescriptor, 0);
                seenMask |= 1;
            } else if (index == 1) {
                // The previous value is passed in, so a repeated element is read with the earlier
                // one at hand.
                widgets = (List) reader.readObject(serialDescriptor, 1, (KSerializer) lazySerializers[1].getValue(), widgets);
                seenMask |= 2;
            } else if (index != 2) {
                // Any index above 2 goes to throwUnknownField; the null return is reached only if
                // that call returns.
                TaggedTransportHelper.throwUnknownField(index);
                return null;
            } else {
                pagination = (Pagination) reader.readMessage(serialDescriptor, 2, PaginationSerializer.INSTANCE, pagination);
                seenMask |= 4;
            }
        }
        reader.skipValue(serialDescriptor);
        return new WidgetsResponse(seenMask, catalogVersion, widgets, pagination);
    }

    @Override
    public final KSerializer[] childSerializers() {
        LazyValue[] lazySerializers = WidgetsResponse.lazyChildSerializers;
        // Serializers follow element order; the pagination one is wrapped to accept null.
        return new KSerializer[]{IntSerializer.INSTANCE, (KSerializer) lazySerializers[1].getValue(), NumberParser.nullable(PaginationSerializer.INSTANCE)};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        WidgetsResponse response = (WidgetsResponse) obj;
        // getClass on the cast value throws NullPointerException for a null response before
        // anything is written.
        response.getClass();
        Pagination pagination = response.pagination;
        List widgets = response.widgets;
        int catalogVersion = response.catalogVersion;
        SerialDescriptor serialDescriptor = descriptor;
        Encoder output = encoder.beginStructure(serialDescriptor);
        LazyValue[] lazySerializers = WidgetsResponse.lazyChildSerializers;
        // Each element is written only when defaults are requested or it differs from its default
        // of 0, EmptyList.INSTANCE or null; version 0, that empty list and no pagination write an
        // empty structure.
        if (output.shouldEncodeDefaults(serialDescriptor) || catalogVersion != 0) {
            output.encodeIntElement(0, catalogVersion, serialDescriptor);
        }
        if (output.shouldEncodeDefaults(serialDescriptor) || !Equality.areEqual(widgets, EmptyList.INSTANCE)) {
            output.encodeSerializableElement(serialDescriptor, 1, (KSerializer) lazySerializers[1].getValue(), widgets);
        }
        if (output.shouldEncodeDefaults(serialDescriptor) || pagination != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 2, PaginationSerializer.INSTANCE, pagination);
        }
        output.endStructure(serialDescriptor);
    }
}
