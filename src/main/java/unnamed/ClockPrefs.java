/*
 * Holds clock settings as three longs, three strings and a type number. Each setter stores its
 * value and marks it present in bitField0_. One default instance is created and registered when
 * the class loads; newBuilder and dynamicMethod work from it. dynamicMethod answers by the ordinal
 * Utils.ordinalOf returns: a fresh instance, a builder, the default itself or a shared parser.
 */
package unnamed;

public final class ClockPrefs extends AdapterData {
    private static volatile MessageParser PARSER;
    private static final ClockPrefs DEFAULT_INSTANCE;
    /**
     * Presence bits, which the setters only OR in: 1 firstLong, 2 secondLong, 4 type, 8
     * firstString, 0x10 secondString, 0x20 thirdLong, 0x40 thirdString.
     */
    private int bitField0_;
    private long firstLong_;
    private long secondLong_;
    private int type_;
    private long thirdLong_;
    private String firstString_ = "";
    private String secondString_ = "";
    private String thirdString_ = "";

    static {
        ClockPrefs defaultInstance = new ClockPrefs();
        DEFAULT_INSTANCE = defaultInstance;
        AdapterData.registerDefaultInstance(ClockPrefs.class, defaultInstance);
    }

    public static ClockPrefsBuilder newBuilder() {
        return (ClockPrefsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setSecondLong(long value) {
        this.bitField0_ |= 2;
        this.secondLong_ = value;
    }

    public final void setFirstString(String value) {
        this.bitField0_ |= 8;
        this.firstString_ = value;
    }

    public final void setSecondString(String value) {
        // getClass makes a null value throw NullPointerException before the bit or the field
        // changes.
        value.getClass();
        this.bitField0_ |= 0x10;
        this.secondString_ = value;
    }

    public final void setThirdLong(long value) {
        this.bitField0_ |= 0x20;
        this.thirdLong_ = value;
    }

    public final void setThirdString(String value) {
        this.bitField0_ |= 0x40;
        this.thirdString_ = value;
    }

    // The stored number is one less than the value passed in.
    public final void setType(int type) {
        // For example, setType(3) stores 2 and sets bit 4.
        this.type_ = type - 1;
        this.bitField0_ |= 4;
    }

    @Override
    public final Object dynamicMethod(int method, AdapterData other) {
        switch (Utils.ordinalOf(method)) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", TypeVerifier.INSTANCE, "", "", "", ""});
            case 3:
                return new ClockPrefs();
            case 4:
                return new ClockPrefsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile field is read without a lock, then read
                // again under the class lock, so concurrent first calls still build a single
                // LazyParser.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ClockPrefs.class) {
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

    public final void setFirstLong(long value) {
        this.bitField0_ |= 1;
        this.firstLong_ = value;
    }
}
