/*
 * Message type with optional header and footer sub-messages, whose presence is tracked in a bit
 * field. One default instance is built in the static initializer and registered with
 * GeneratedMessage. Builders, parsing and the lazily created parser all start from that instance,
 * reached through dispatchMethod.
 */
package unnamed;

public final class ProtoConfig2 extends GeneratedMessage {
    private static final ProtoConfig2 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private ConfigHeader header;
    private ConfigFooter footer;
    /**
     * Bit 1 marks a set header and bit 2 a set footer; setting either one again leaves its bit
     * set.
     */
    private int bitField;

    static {
        ProtoConfig2 protoConfig2 = new ProtoConfig2();
        DEFAULT_INSTANCE = protoConfig2;
        GeneratedMessage.registerDefaultInstance(ProtoConfig2.class, protoConfig2);
    }

    public static GameStateWrapper newBuilder() {
        return (GameStateWrapper) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoConfig2 parseFrom(ByteString2 bytes, LazyInstance registry) {
        return (ProtoConfig2) GeneratedMessage.parseMessage(DEFAULT_INSTANCE, bytes, registry);
    }

    public final void setHeader(ConfigHeader configHeader) {
        this.header = configHeader;
        this.bitField |= 1;
    }

    public final void setFooter(ConfigFooter configFooter) {
        this.footer = configFooter;
        this.bitField |= 2;
    }

    @Override
    public final Object dispatchMethod(int i, GeneratedMessage generatedMessage) {
        // ordinalOf maps the method code to an index. Index 0 returns the byte 1, 2 the message
        // info, 3 a fresh message, 4 a builder, 5 the default instance and 6 the shared parser.
        // Any other index, including 1, reaches throw null, which raises NullPointerException.
        int index = MathUtils3.ordinalOf(i);
        if (index == 0) {
            return (byte) 1;
        }
        if (index != 2) {
            if (index != 3) {
                if (index != 4) {
                    if (index != 5) {
                        if (index != 6) {
                            throw null;
                        }
                        MessageParser messageParser = PARSER;
                        // Double-checked locking: PARSER is volatile, so a parser built by one
                        // thread is seen fully built by others. The second check inside the lock
                        // stops two threads from both creating one.
                        if (messageParser == null) {
                            synchronized (ProtoConfig2.class) {
                                messageParser = PARSER;
                                if (messageParser == null) {
                                    messageParser = new LazyParser(DEFAULT_INSTANCE);
                                    PARSER = messageParser;
                                }
                            }
                        }
                        return messageParser;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new GameStateWrapper(DEFAULT_INSTANCE);
            }
            return new ProtoConfig2();
        }
        return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
    }

    public final ConfigHeader getHeader() {
        ConfigHeader configHeader = this.header;
        // These getters never return null; an unset header or footer reads as that type's default
        // instance.
        return configHeader == null ? ConfigHeader.getDefaultInstance() : configHeader;
    }

    public final ConfigFooter getFooter() {
        ConfigFooter configFooter = this.footer;
        return configFooter == null ? ConfigFooter.getDefaultInstance() : configFooter;
    }
}
