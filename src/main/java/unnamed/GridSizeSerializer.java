/*
 * Serializes GridSize as a two-element structure, with width at index 0 and height at index 1,
 * using the descriptor built in the static block. Encoding leaves out a dimension equal to 1
 * unless the encoder asks for defaults. Decoding records which elements arrived in a bit mask that
 * it passes to the GridSize constructor.
 */
package unnamed;

public final class GridSizeSerializer implements ModelSerializer {
    public static final GridSizeSerializer INSTANCE = new GridSizeSerializer();
    private static final TypeDescriptor descriptor;

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        GridSize obj = (GridSize) value;
        int h = obj.height;
        int i = obj.width;
        TypeDescriptor serialDesc = GridSizeSerializer.descriptor;
        ValueEncoder output = encoder.beginStructure(serialDesc);
        // For example, width 1 and height 3 with defaults off write only element 1 = 3.
        if (output.shouldEncodeElementDefault(serialDesc) || i != 1) {
            output.encodeIntElement(0, i, serialDesc);
        }
        if (output.shouldEncodeElementDefault(serialDesc) || h != 1) {
            output.encodeIntElement(1, h, serialDesc);
        }
        output.endStructure(serialDesc);
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        TypeDescriptor serialDesc = descriptor;
        ValueReader input = decoder.beginStructure(serialDesc);
        boolean keepGoing = true;
        int index = 0;
        int h = 0;
        int i = 0;
        while (keepGoing) {
            // readCount yields the next element index, or -1 at the end of the structure.
            int t = input.readCount(serialDesc);
            if (t != -1) {
                if (t != 0) {
                    if (t == 1) {
                        h = input.readEnumOrdinal(serialDesc, 1);
                        // Bit 1 marks width as read and bit 2 height; a stream with only height
                        // gives mask 2 and leaves width at 0.
                        index |= 2;
                    } else {
                        // Any other index aborts decoding through throwUnknownField.
                        TaggedTransportHelper.throwUnknownField(t);
                        return null;
                    }
                } else {
                    i = input.readEnumOrdinal(serialDesc, 0);
                    index |= 1;
                }
            } else {
                keepGoing = false;
            }
        }
        input.skipValue(serialDesc);
        return new GridSize(index, i, h);
    }

    @Override
    public final ElementSerializer[] childSerializers() {
        IntElementSerializer intSerializer = IntElementSerializer.INSTANCE;
        return new ElementSerializer[]{intSerializer, intSerializer};
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        GeneratedDescriptor factory = new GeneratedDescriptor("com.game.studio.launcherwidgets.data.model.GridSize", INSTANCE, 2);
        // The element order here fixes the indices 0 and 1 used by serialize and deserialize.
        factory.addElement("width", true);
        factory.addElement("height", true);
        descriptor = factory;
    }

}
