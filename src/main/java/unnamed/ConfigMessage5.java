/*
 * Holds one string field in a generated-style message class with a single shared default instance,
 * which is registered with AdapterData when the class loads. dynamicMethod answers framework
 * requests picked by MathUtils3.ordinalOf, returning a new instance, a builder, the default or a
 * lazily created parser. setText stores the value and marks it present in bitField0_.
 */
package unnamed;

public final class ConfigMessage5 extends AdapterData {
    /**
     * Volatile so that the double-checked creation in dynamicMethod publishes a fully built parser
     * to other threads.
     */
    private static volatile MessageParser PARSER;
    private static final ConfigMessage5 DEFAULT_INSTANCE;
    private int bitField0_;
    private String text_ = "";

    public static TypeSmuggler4 newBuilder() {
        return (TypeSmuggler4) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int i, AdapterData other) {
        return switch (MathUtils3.ordinalOf(i)) {
            case 0 -> (byte) 1;
            case 2 -> new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3 -> new ConfigMessage5();
            case 4 -> new TypeSmuggler4(DEFAULT_INSTANCE);
            case 5 -> DEFAULT_INSTANCE;
            case 6 -> {
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ConfigMessage5.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                yield parser;
            }
            // Any other ordinal throws a NullPointerException.
            default -> throw null;
        };
    }

    public final void setText(String str) {
        // Bit 0 records that text has been set.
        this.bitField0_ |= 1;
        this.text_ = str;
    }

    static {
        ConfigMessage5 config5 = new ConfigMessage5();
        DEFAULT_INSTANCE = config5;
        AdapterData.registerDefaultInstance(ConfigMessage5.class, config5);
    }
}
