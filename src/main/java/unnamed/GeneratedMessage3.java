/*
 * Message type whose dispatch method answers framework requests by ordinal: an initialized flag, a
 * schema description, a new instance, a builder, the shared default instance, or a lazily created
 * parser. The static block creates and registers the default instance when the class loads.
 */
package unnamed;

public final class GeneratedMessage3 extends AdapterData {
    private static final GeneratedMessage3 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private ByteString2 primaryValue;
    private ByteString2 secondaryValue;
    private int flags;
    private int limit;

    @Override
    public final Object dispatch(int i, AdapterData adapterData) {
        // Ordinals other than the listed cases fall through to the throw after the switch.
        switch (MathUtils3.ordinalOf(i)) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            }
            case 3: {
                return new GeneratedMessage3();
            }
            case 4: {
                return new MessageBuilder2(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                MessageParser messageParser = PARSER;
                // Double-checked creation: the volatile field is read without a lock, then read
                // again inside it, so concurrent first calls create only one parser.
                if (messageParser == null) {
                    synchronized (GeneratedMessage3.class) {
                        MessageParser messageParser2 = PARSER;
                        messageParser = messageParser2;
                        if (messageParser2 == null) {
                            LazyParser lazyParser = new LazyParser(GeneratedMessage3.DEFAULT_INSTANCE);
                            messageParser = lazyParser;
                            PARSER = lazyParser;
                        }
                    }
                }
                return messageParser;
            }
        }
        throw null;
    }

    static {
        GeneratedMessage3 adapterData = new GeneratedMessage3();
        GeneratedMessage3 generatedMessage3 = adapterData;
        DEFAULT_INSTANCE = generatedMessage3;
        AdapterData.registerDefaultInstance(GeneratedMessage3.class, generatedMessage3);
    }

    /**
     * Both byte-string fields start as ByteString2.EMPTY, and the int fields keep Java's default
     * of zero.
     */
    public GeneratedMessage3() {
        this.primaryValue = ByteString2.EMPTY;
        this.secondaryValue = this.primaryValue;
    }
}
