/*
 * Message type for the generated-message runtime. A static block creates and registers the single
 * default instance, and the constructor fills every field with an empty default. dynamicMethod
 * answers the runtime's requests by code with schema info, a new instance, a builder, the default
 * instance or a lazily created parser.
 */
package unnamed;

public final class ConfigMessage2 extends GeneratedMessage2 {
    private static final ConfigMessage2 DEFAULT_INSTANCE;
    private static volatile MessageParser2 PARSER;
    private int bitField0;
    private boolean enabled;
    private boolean active;
    private boolean visible;
    private ByteStringValue payload;
    private String name;
    private IndexedList listA;
    private IndexedList listB;
    private NumberList mapField;
    private ScheduleSpec schedule;
    private WindowSpec window;

    static {
        ConfigMessage2 instance = new ConfigMessage2();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage2.registerDefaultInstance(ConfigMessage2.class, instance);
    }

    public ConfigMessage2() {
        this.payload = ByteStringValue.EMPTY;
        this.name = "";
        this.listA = ObjectArrayList.EMPTY;
        // listB starts out as the very same empty list object as listA.
        this.listB = this.listA;
        this.mapField = PrimitiveList.EMPTY;
    }

    public static ConfigMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // type selects the operation the message runtime asks for
    @Override
    public final Object dynamicMethod(int type) {
        // The code is shifted down by one, so 1 gives the byte 1, 3 the schema info, 4 a new
        // message, 5 a builder, 6 the default instance and 7 the parser. Code 2 and any unlisted
        // code throw.
        switch (type - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new SchemaInfo(DEFAULT_INSTANCE,
                        "", new Object[] {
                        "", "", "", "", "", "", "", EnumVerifiers.DEFAULT, "", "", "", ""});
            case 3:
                return new ConfigMessage2();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // PARSER is volatile and is read again inside the class lock, so concurrent first
                // calls create at most one DefaultParser and all callers get the published one.
                MessageParser2 parser = PARSER;
                if (parser == null) {
                    synchronized (ConfigMessage2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }
}
