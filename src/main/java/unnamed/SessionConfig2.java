/*
 * Message subclass of GeneratedMessage whose dispatch answers requests for field info, new
 * instances, a FieldWrapper, the shared default and a lazily built parser. Its state is two nested
 * configs, presence bits and maxItems, which starts at 1000.
 */
package unnamed;

public final class SessionConfig2 extends GeneratedMessage {
    private ConfigData innerConfig;
    private static final SessionConfig2 DEFAULT_INSTANCE = new SessionConfig2();
    private static volatile MessageParser PARSER;
    private OuterConfigData outerConfig;
    private int bitFlags;
    private int maxItems = 1000;

    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    public static final int MODE_FIRST = 1;

    static {
        GeneratedMessage.registerDefault(SessionConfig2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(int method, GeneratedMessage message) {
        Object obj;
        // The method code is first mapped to an ordinal: 0 returns the byte 1, 2 field info, 3 a
        // new message, 4 a FieldWrapper, 5 the default and 6 the parser, and any other ordinal
        // throws.
        switch (EnumOrdinals.ordinal(method)) {
            case 0:
                return (byte)1;
            case 2:
                Object[] objects = new Object[]{"", "", FieldVerifiers.MODE, "", ""};
                SessionConfig2 defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo2(defaultInstance, "", objects);
            case 3:
                return new SessionConfig2();
            case 4:
                return new FieldWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked lazy creation: PARSER is volatile and is read again inside the
                // class lock, so only one LazyParser is ever stored.
                obj = PARSER;
                if (obj == null) {
                    synchronized (SessionConfig2.class) {
                        obj = PARSER;
                        if (obj == null) {
                            obj = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = (MessageParser)obj;
                        }
                    }
                }
                return (MessageParser)obj;
        }
        throw null;
    }
}
