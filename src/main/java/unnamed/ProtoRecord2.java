/*
 * Record message with a sub-message, a sort order, three string fields and three list fields. The
 * method u dispatches on MathUtils3.ordinalOf(method) in the same way as other messages. It can
 * return a marker byte, message info, a new instance or a ProtoRecord2Builder. It can also return
 * the shared default instance or a parser created once under the class lock. The static block
 * builds the default instance and passes it to afb.s.
 */
package unnamed;

public final class ProtoRecord2 extends afb {

    private static final ProtoRecord2 DEFAULT_INSTANCE;
    private int bitField;
    private ProtoSubMessage subMessage;
    private int sortOrder;
    private String tag;
    private hfb entriesA;
    private hfb entriesB;
    private hfb entriesC;
    private static volatile MessageParser parser;
    private String title;
    private String summary;

    @Override
    public final Object u(int method, afb other) {
        switch (MathUtils3.ordinalOf(method)) {
            case 0:
                return (byte) 1;
            case 2:
                // Twelve-slot array for RawMessageInfo2, with the EnumEntry, MessageEntry and
                // LabelEntry classes at indexes 3, 5 and 9.
                Object[] objects = new Object[12];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                objects[3] = EnumEntry.class;
                objects[4] = "";
                objects[5] = MessageEntry.class;
                objects[6] = "";
                objects[7] = "";
                objects[8] = "";
                objects[9] = LabelEntry.class;
                objects[10] = "";
                objects[11] = "";
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoRecord2();
            case 4:
                return new ProtoRecord2Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser result;
                if ((result = parser) == null) {
                    synchronized (ProtoRecord2.class) {
                        result = parser;
                        if (result == null) {
                            result = new LazyParser(DEFAULT_INSTANCE);
                            parser = result;
                        }
                    }
                }

                return result;
            default:
                throw null;
        }
    }

    static {
        ProtoRecord2 instance;
        DEFAULT_INSTANCE = instance = new ProtoRecord2();
        afb.s(ProtoRecord2.class, instance);
    }

    public ProtoRecord2() {
        // All three list fields start as the same shared igb.z value, sortOrder starts at -1, and
        // the strings start empty rather than null.
        hfb emptyList = igb.z;
        this.entriesA = emptyList;
        this.entriesB = emptyList;
        this.entriesC = emptyList;
        this.sortOrder = -1;
        this.title = "";
        this.summary = "";
        this.tag = "";
    }
}
