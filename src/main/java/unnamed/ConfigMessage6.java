/*
 * Lite-style generated message holding a name, a tag and a ConfigEntry, with a shared default
 * instance and a lazily built parser. Each setter records presence in bitField: bit 1 for name, 2
 * for config, 4 for tag.
 */
package unnamed;

public final class ConfigMessage6 extends GeneratedMessage2 {

    private static final ConfigMessage6 DEFAULT_INSTANCE;

    private static volatile MessageParser2 PARSER;

    private int bitField;

    private String name = "";

    private String tag = "";

    private ConfigEntry config;

    @Override
    public final Object dynamicMethod(int mode) {
        // Modes are shifted down by one: mode 1 returns initialized flag 1, 3 message info, 4 a
        // new instance, 5 a builder, 6 the default instance, 7 the parser. Mode 2 and unknown
        // modes throw a NullPointerException.
        switch (mode - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", "", "", ""});
            case 3:
                return new ConfigMessage6();
            case 4:
                return new ConfigMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser2 parser = PARSER;
                if (parser == null) {
                    // Double-checked locking on the volatile PARSER, so concurrent first calls
                    // create one shared parser.
                    synchronized (ConfigMessage6.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ParserWrapper(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        // getClass throws NullPointerException on null before the presence bit or the field
        // changes.
        value.getClass();
        this.bitField |= 1;
        this.name = value;
    }

    /**
     * Unlike the string setters, a null config is stored and still sets bit 2.
     */
    public final void setConfig(ConfigEntry value) {
        this.config = value;
        this.bitField |= 2;
    }

    public final void setTag(String value) {
        value.getClass();
        this.bitField |= 4;
        this.tag = value;
    }

    static {
        ConfigMessage6 instance = new ConfigMessage6();
        DEFAULT_INSTANCE = instance;
        // Registers the default instance before any builder or parser is requested.
        GeneratedMessage2.registerDefaultInstance(ConfigMessage6.class, instance);
    }

    public static ConfigMessageBuilder newBuilder() {
        return (ConfigMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
