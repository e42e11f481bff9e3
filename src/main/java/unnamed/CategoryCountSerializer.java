/*
 * Converts CategoryCount to and from a two-element serial form, with name at index 0 and
 * widgetCount at index 1, through one descriptor built once in the static block. serialize always
 * writes name and writes widgetCount only when needed. deserialize reads elements in any order
 * until the end marker, then passes a bit mask of the elements it saw to the constructor.
 */
package unnamed;

public final class CategoryCountSerializer implements rf2 {
    private static final SerialDescriptor descriptor;
    public static final CategoryCountSerializer INSTANCE = new CategoryCountSerializer();

    static {
        k25 generatedDescriptor = new k25("com.game.studio.launcherwidgets.data.model.CategoryCount", INSTANCE, 2);
        generatedDescriptor.l("name", false);
        // This element gets true where name gets false, and serialize below leaves it out when it
        // holds 0.
        generatedDescriptor.l("widgetCount", true);
        descriptor = generatedDescriptor;
    }

    @Override // unnamed.rf2
    public final void serialize(nd6 encoder, Object obj) {
        CategoryCount categoryCount = (CategoryCount) obj;
        categoryCount.getClass();
        SerialDescriptor serialDescriptor = descriptor;
        nd6 output = encoder.a(serialDescriptor);
        String name = categoryCount.name;
        int widgetCount = categoryCount.widgetCount;
        output.w(serialDescriptor, 0, name);
        // widgetCount is skipped when it is 0 unless output.y asks for defaults to be written, so
        // a count of 0 normally produces no element.
        if (output.y(serialDescriptor) || widgetCount != 0) {
            output.n(1, widgetCount, serialDescriptor);
        }
        output.x(serialDescriptor);
    }

    @Override // unnamed.rf2
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        eq0 input = decoder.r(serialDescriptor);
        String name = null;
        boolean reading = true;
        // Bit 1 marks name and bit 2 marks widgetCount. A stream that carries only name ends with
        // mask 1 and leaves widgetCount at 0.
        int seenMask = 0;
        int widgetCount = 0;
        while (reading) {
            int index = input.f(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                name = input.i(serialDescriptor, 0);
                seenMask |= 1;
            } else if (index == 1) {
                widgetCount = input.p(serialDescriptor, 1);
                seenMask |= 2;
            } else {
                // Any index other than -1, 0 or 1 goes to sn5.e, and the method returns null
                // instead of an object.
                sn5.e(index);
                return null;
            }
        }
        input.l(serialDescriptor);
        return new CategoryCount(name, seenMask, widgetCount);
    }

    @Override // unnamed.rf2
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{yd6.a, b53.a};
    }

    @Override // unnamed.rf2
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
