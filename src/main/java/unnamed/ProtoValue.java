/*
 * Message type for a single int value, with a shared default instance and a parser created on
 * first use. dynamicMethod takes a method code, maps it through MathUtils3.ordinalOf and returns
 * the object for that operation.
 */
package unnamed;

public final class ProtoValue extends GeneratedMessage {

    public static ProtoValue getDefaultInstance() {
        return ProtoValue.DEFAULT_INSTANCE;
    }

    /**
     * The builder comes from the default instance and is cast to ClientRequestWrapper, the same
     * type case 4 constructs.
     */
    public static ClientRequestWrapper newBuilder() {
        return (ClientRequestWrapper) ProtoValue.DEFAULT_INSTANCE.createBuilder();
    }

    private int value;

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage arg) {
        // Ordinals 0, 2, 3, 4, 5 and 6 each return an object. Any other ordinal reaches the throw
        // below.
        switch (MathUtils3.ordinalOf(method)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {""};
                return new RawMessageInfo2(ProtoValue.DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoValue();
            case 4:
                return new ClientRequestWrapper(ProtoValue.DEFAULT_INSTANCE);
            case 5:
                return ProtoValue.DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking. PARSER is volatile and is created at most once under the
                // class lock, so later calls skip the lock.
                MessageParser parser = PARSER;
                if (parser == null) {
                    parser = PARSER;
                    if (parser == null) {
                        synchronized (ProtoValue.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new LazyParser(ProtoValue.DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                return parser;
        }
        // Throwing null raises a NullPointerException for any unhandled ordinal.
        throw null;
    }

    private static final ProtoValue DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    static {
        final ProtoValue defaultInstance = new ProtoValue();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration runs once, when the class loads, before any dynamicMethod call can use
        // DEFAULT_INSTANCE.
        GeneratedMessage.registerDefaultInstance(ProtoValue.class, defaultInstance);
    }
}
