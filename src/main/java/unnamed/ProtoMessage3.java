/*
 * Generated message with a bit field and one config field. u maps its argument through
 * MathUtils3.ordinalOf and dispatches on the result. It returns the initialization flag, message
 * info, a new instance, a builder, the default instance, or a parser created once and shared.
 * Ordinal 1 and unknown ordinals reach default.
 */
package unnamed;

public final class ProtoMessage3 extends GeneratedMessage {

    private static volatile MessageParser parser;
    private static final ProtoMessage3 DEFAULT_INSTANCE = new ProtoMessage3();
    private int bitField0;
    private ConfigValue2 config;

    static {
        // DEFAULT_INSTANCE is declared above this block, so it is already set when it is handed to
        // GeneratedMessage.s at class load.
        GeneratedMessage.s(ProtoMessage3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object u(int arg, GeneratedMessage arg2) {
        int method = MathUtils3.ordinalOf(arg);
        switch (method) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] arg11 = new Object[]{"", ""};
                ProtoMessage3 defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo2(defaultInstance, "", arg11);
            }
            case 3:
                return new ProtoMessage3();
            case 4:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case 5: {
                return ProtoMessage3.DEFAULT_INSTANCE;
            }
            case 6: {
                // Lazily created parser, shared by all instances
                MessageParser result = ProtoMessage3.parser;
                if (result == null) {
                    // The field is read again under the lock, so only the first thread to enter
                    // creates the parser.
                    synchronized (ProtoMessage3.class) {
                        result = ProtoMessage3.parser;
                        if (result == null) {
                            result = new LazyParser(ProtoMessage3.DEFAULT_INSTANCE);
                            ProtoMessage3.parser = result;
                        }
                    }
                }
                return result;
            }
            default:
                // Throwing null raises a NullPointerException.
                throw null;
        }
    }
}
