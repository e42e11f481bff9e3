/*
 * A message type holding one bytes value and a bit field, built on AdapterData's generated-message
 * pattern. The static block creates and registers the default instance; parseFrom, newBuilder and
 * the lazily built parser all start from that instance. dynamicMethod answers AdapterData's
 * requests by kind.
 */
package unnamed;

public final class ProtoConfig extends AdapterData {
    private static final ProtoConfig DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private ByteString value_;

    static {
        // Registration runs at class load, before any parse or builder call can ask AdapterData
        // about this type.
        ProtoConfig protoConfig = new ProtoConfig();
        DEFAULT_INSTANCE = protoConfig;
        AdapterData.registerDefaultInstance(ProtoConfig.class, protoConfig);
    }

    public ProtoConfig() {
        // A new instance starts with the empty ByteString rather than null.
        ByteString byteString = ByteString.EMPTY;
        this.value_ = byteString;
    }

    public static ProtoConfig parseFrom(ByteString byteString, LazyInstance registry) {
        return (ProtoConfig) AdapterData.parsePartialFrom(DEFAULT_INSTANCE, byteString, registry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Despite its name, this returns this type's parser, not the default instance.
     */
    public static MessageParser getDefaultInstance() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(int methodType, AdapterData instance) {
        switch (MathUtils.methodKind(methodType)) {
            case 0:
                // Kind 0 is answered with the byte 1.
                return (byte) 1;
            case 1:
            default:
                // Kind 1 and unknown kinds throw NullPointerException.
                throw null;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new ProtoConfig();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the class. Because PARSER is volatile, a thread that
                // sees it non-null also sees a fully built LazyParser, and at most one is stored.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (ProtoConfig.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
        }
    }

    public final int getBitField0() {
        return this.bitField0_;
    }

    public final ByteString getValue() {
        return this.value_;
    }

    public final void setValue(ByteString byteString) {
        // getClass throws NullPointerException for a null argument before the field is touched.
        byteString.getClass();
        this.value_ = byteString;
    }
}
