/*
 * A protobuf-lite style message with flags, two strings and a nested details message. All runtime
 * behaviour goes through dynamicMethod, keyed by an operation number. A single default instance is
 * created and registered when the class loads, and it backs the schema info, the builder and the
 * parser.
 */
package unnamed;

public final class ProtoSettings3 extends GeneratedMessage2 {

    /**
     * Created lazily on the first parser request and volatile, so the double-checked lock
     * publishes it safely.
     */
    private static volatile MessageParser2 PARSER;
    private int flags;
    private String label = "";
    private String note = "";
    private DetailsMessage details;

    private static final ProtoSettings3 DEFAULT_INSTANCE;

    static {
        ProtoSettings3 d = new ProtoSettings3();
        DEFAULT_INSTANCE = d;
        GeneratedMessage2.registerDefaultInstance(ProtoSettings3.class, d);
    }

    // Runtime operations: initialization check, schema info, new instance, builder, default instance, parser.
    @Override
    public final Object dynamicMethod(int op) {
        // op is shifted down by one. op 2, and any value outside 1 to 7, reaches default, where
        // throw null raises NullPointerException.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE,
                        "", new Object[]{"", "", "", ""});
            case 3:
                return new ProtoSettings3();
            case 4:
                return new ProtoSettings3Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser2 parser = PARSER;
                if (parser == null) {
                    // The second read inside the lock ensures only one parser is ever created,
                    // even when first calls race.
                    synchronized (ProtoSettings3.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
