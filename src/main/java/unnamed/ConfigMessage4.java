/*
 * Message type with one shared default instance, built and registered through afb.s in the static
 * initializer. The base class calls u with an operation code to get instances, a builder or the
 * parser. Setters record which fields were set in bitField0.
 */
package unnamed;

public final class ConfigMessage4 extends afb {
    private static final ConfigMessage4 DEFAULT_INSTANCE;

    /**
     * Bit 0x1 marks name as set and bit 0x8 marks setting.
     */
    private int bitField0;
    private String name;
    private int count;
    private int backoffMinMs;
    private int backoffBaseMs;
    private int backoffMaxMs;
    private PolicyConfig policy;
    private SettingConfig setting;
    private int limit;

    public static final int FIELD_NUMBER_1 = 1;

    static {
        ConfigMessage4 defaultInstance = new ConfigMessage4();
        DEFAULT_INSTANCE = defaultInstance;
        afb.s(ConfigMessage4.class, defaultInstance);
    }

    /**
     * The three backoff fields start at 1000; count, limit and the message fields keep the Java
     * defaults of 0 and null.
     */
    public ConfigMessage4() {
        this.name = "";
        this.backoffMinMs = 1000;
        this.backoffBaseMs = 1000;
        this.backoffMaxMs = 1000;
    }

    public static ConfigMessage4 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void setName(String value) {
        bitField0 |= 0x1;
        this.name = value;
    }

    public final void setSetting(SettingConfig value) {
        this.setting = value;
        bitField0 |= 0x8;
    }

    /**
     * Code 0 returns Byte 1, 2 a RawMessageInfo2 over the default instance, 3 a new instance, 4 a
     * builder, 5 the default instance and 6 the parser; any other code reaches throw null and
     * raises NullPointerException.
     */
    @Override
    public final Object u(int i, afb message) {
        int method = MathUtils3.ordinalOf(i);
        if (method == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (method == 2) {
            return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", ValidityCheck.INSTANCE, "", ValidityCheck.INSTANCE, "", ValidityCheck.INSTANCE});
        }
        if (method == 3) {
            return new ConfigMessage4();
        }
        if (method == 4) {
            return new ConfigMessage4Builder(DEFAULT_INSTANCE);
        }
        if (method == 5) {
            return DEFAULT_INSTANCE;
        }
        if (method != 6) {
            throw null;
        }
        // The volatile field is read without a lock and checked again under the class lock before
        // a LazyParser is built, so concurrent callers share a single parser.
        MessageParser parser = PARSER;
        if (parser == null) {
            synchronized (ConfigMessage4.class) {
                parser = PARSER;
                if (parser == null) {
                    parser = new LazyParser(DEFAULT_INSTANCE);
                    PARSER = parser;
                }
            }
        }
        return parser;
    }

    public static final int FIELD_NUMBER_2 = 2;

    public static final int FIELD_NUMBER_3 = 3;

    public static final int FIELD_NUMBER_4 = 4;

    public static final int FIELD_NUMBER_5 = 5;

    public static final int FIELD_NUMBER_6 = 6;

    public static final int FIELD_NUMBER_7 = 7;

    public static final int FIELD_NUMBER_8 = 8;

    private static volatile MessageParser PARSER;
}
