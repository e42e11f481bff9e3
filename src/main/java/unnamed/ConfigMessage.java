/*
 * A message type with a single shared default instance, registered with AdapterData when the class
 * loads. All generated behaviour goes through dispatch, where an operation code selects the
 * answer: a flag, a new instance, a builder, the default instance, message info or a parser.
 */
package unnamed;

public final class ConfigMessage extends AdapterData {
    private static final ConfigMessage defaultInstance;
    /**
     * volatile, so a parser built by one thread is seen fully built by others.
     */
    private static volatile MessageParser parser;
    private int flags;
    private int width;
    private int height;

    static {
        ConfigMessage message = new ConfigMessage();
        defaultInstance = message;
        AdapterData.registerDefault(ConfigMessage.class, message);
    }

    public static ConfigMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dispatch(int mode, AdapterData input) {
        int op = MathUtils3.ordinalOf(mode);
        // Operation 0 answers the byte 1.
        if (op == 0) return (byte) 1;
        if (op != 2) {
            if (op == 3) return new ConfigMessage();
            if (op == 4) return new CacheConfigBuilder(defaultInstance);
            if (op == 5) return defaultInstance;
            if (op == 6) {
                MessageParser existing = parser;
                // Double-checked locking: the lock is taken only while no parser exists, and the
                // field is read again inside it so only one LazyParser is ever stored.
                if (existing == null) {
                    synchronized (ConfigMessage.class) {
                        existing = parser;
                        if (existing == null) {
                            existing = new LazyParser(defaultInstance);
                            parser = existing;
                        }
                    }
                }
                return existing;
            }
            // Any other operation code throws a NullPointerException.
            throw null;
        }
        Object[] fields = {"", "", ""};
        return new RawMessageInfo2(defaultInstance, "", fields);
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
