/*
 * Message with a timestamp and a label; no setters are shown in this class. It creates and
 * registers its default instance when the class loads. dynamicMethod answers by ordinal: 0 gives
 * byte 1, 3 a new instance, 4 a builder on the default, 5 the default, 6 a parser shared by all
 * callers.
 */
package unnamed;

public final class LabelMessage extends AdapterData {
    private static volatile MessageParser PARSER;
    private static final LabelMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private long timestamp_;
    private String label_ = "";

    static {
        LabelMessage defaultInstance = new LabelMessage();
        DEFAULT_INSTANCE = defaultInstance;
        AdapterData.registerDefaultInstance(LabelMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int method, AdapterData other) {
        switch (Utils.ordinalOf(method)) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new LabelMessage();
            case 4:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Volatile read first, then a recheck under the class lock, so concurrent first
                // calls build only one LazyParser.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (LabelMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LazyParser(DEFAULT_INSTANCE);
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
