/*
 * Message type with a level, a label and a repeated items field, built on MessageBase. The single
 * default instance made in the static block backs newBuilder, the parser and the message info, and
 * callers reach all of them through dynamicMethod.
 */
package unnamed;

public final class ConfigMessage3 extends MessageBase {
    private static volatile MessageParser PARSER;
    private static final ConfigMessage3 DEFAULT_INSTANCE;
    /**
     * Presence bits; bit value 1 is set once setLevel has run.
     */
    private int bitField0;
    private int level;
    private String label = "";
    private RepeatedField items = RepeatedFieldImpl.EMPTY;

    static {
        // Runs once at class load, so DEFAULT_INSTANCE is registered before newBuilder or
        // dynamicMethod can use it.
        ConfigMessage3 entity = new ConfigMessage3();
        DEFAULT_INSTANCE = entity;
        MessageBase.registerDefault(ConfigMessage3.class, entity);
    }

    public static WrapperStub newBuilder() {
        return (WrapperStub)ConfigMessage3.DEFAULT_INSTANCE.createBuilder();
    }

    // Always stores 15; the argument is not used.
    public final void setLevel(int value) {
        this.level = 15;
        this.bitField0 |= 1;
    }

    @Override
    public final Object dynamicMethod(int method, MessageBase other) {
        Object result;
        // Ordinal 0 returns the byte 1, 2 a RawMessageInfo2 over the default instance, 3 a fresh
        // instance, 4 a builder, 5 the default instance and 6 the shared parser; ordinal 1 and any
        // other value reach throw null, which raises a NullPointerException.
        int ordinal = MathUtils3.ordinalOf(method);
        if(ordinal != 0) {
            if(ordinal != 2) {
                if(ordinal != 3) {
                    if(ordinal != 4) {
                        if(ordinal != 5) {
                            if(ordinal != 6) {
                                throw null;
                            }

                            MessageParser parser = ConfigMessage3.PARSER;
                            // PARSER is volatile, and it is read again inside the lock, so only
                            // one LazyParser is ever stored even when threads race here.
                            if(parser == null) {
                                Class lock = ConfigMessage3.class;
                                synchronized(lock) {
                                    parser = ConfigMessage3.PARSER;
                                    if(parser == null) {
                                        parser = new LazyParser(ConfigMessage3.DEFAULT_INSTANCE);
                                        ConfigMessage3.PARSER = parser;
                                    }
                                }
                            }

                            return parser;
                        }

                        return ConfigMessage3.DEFAULT_INSTANCE;
                    }

                    return new WrapperStub(ConfigMessage3.DEFAULT_INSTANCE);
                }

                return new ConfigMessage3();
            }

            result = new RawMessageInfo2(ConfigMessage3.DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
        else {
            result = Byte.valueOf((byte) 1);
        }

        return result;
    }
}
