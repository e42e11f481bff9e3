/*
 * Declares a message type with three int fields whose dispatch method answers numbered requests:
 * an initialization flag, schema info, a fresh instance, a builder, the shared default instance,
 * or a lazily created parser. The static block registers the default instance with AdapterData
 * when the class loads, before any dispatch call.
 */
package unnamed;

public final class GeneratedMessage extends AdapterData {
    public static final int STATE_INITIAL = 1;
    public static final int STATE_ACTIVE = 2;
    private static final GeneratedMessage DEFAULT_INSTANCE = new GeneratedMessage();
    private static volatile MessageParser PARSER = null;
    // Read and written reflectively through the message schema.
    private int count_;
    private int flag_;
    private int msg_;

    static {
        AdapterData.s(GeneratedMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(int methodId, AdapterData arg) {
        // The raw id is mapped through MathUtils3.ordinalOf before the comparisons below; only
        // results 0 and 2 to 6 are handled.
        int method = MathUtils3.ordinalOf(methodId);
        if (method == 0) {
            return (byte) 1;
        }
        if (method == 2) {
            return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        if (method == 3) {
            return new GeneratedMessage();
        }
        if (method == 4) {
            return new CacheConfigBuilder(DEFAULT_INSTANCE);
        }
        if (method == 5) {
            return DEFAULT_INSTANCE;
        }
        if (method != 6) {
            throw null;
        }
        // Double-checked locking: PARSER is volatile, so the unlocked read sees a fully built
        // parser, and the second read inside the lock stops two threads from each creating and
        // publishing one.
        MessageParser messageParser = PARSER;
        if (messageParser == null) {
            synchronized (GeneratedMessage.class) {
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
