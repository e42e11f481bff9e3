/*
 * Message type with one text field, which defaults to the empty string. A default instance is
 * registered with AdapterData when the class loads, and dispatchMethod answers each request by the
 * ordinal MathUtils3 maps methodToInvoke to.
 */
package unnamed;

public final class ProtoSettings2 extends AdapterData {
    private String text = "";
    private static final ProtoSettings2 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    static {
        ProtoSettings2 instance = new ProtoSettings2();
        DEFAULT_INSTANCE = instance;
        AdapterData.registerDefaultInstance(ProtoSettings2.class, instance);
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke, AdapterData arg1) {
        // Ordinal 0 returns 1, 2 the message info, 3 a new instance, 4 a FieldWrapper and 5 the
        // shared default; any other ordinal, 1 included, throws NullPointerException.
        switch (MathUtils3.ordinalOf(methodToInvoke)) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{""});
            case 3:
                return new ProtoSettings2();
            case 4:
                return new FieldWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // PARSER is created lazily with double-checked locking; volatile makes the stored
                // LazyParser visible to other threads.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (ProtoSettings2.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }
}
