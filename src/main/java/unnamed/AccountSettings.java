/*
 * Message class whose state is a config object, two byte-string keys and an integer status,
 * created and parsed through the BaseMessage machinery. A static default instance is registered
 * with BaseMessage when the class loads. parseFrom, newBuilder and parser all start from that
 * instance. BaseMessage reaches this class's construction, builder and parser through
 * dynamicMethod.
 */
package unnamed;

public final class AccountSettings extends BaseMessage {

    private static volatile MessageParser PARSER;
    private static final AccountSettings DEFAULT_INSTANCE;
    private int bitField0;
    private AccountConfig config;
    /**
     * Both keys start as ByteString2.EMPTY rather than null, and their setters reject null.
     */
    private ByteString2 keyA = ByteString2.EMPTY;
    private ByteString2 keyB = ByteString2.EMPTY;
    private int status;

    public final ByteString2 getKeyA() {
        return this.keyA;
    }

    public final ByteString2 getKeyB() {
        return this.keyB;
    }

    static {
        AccountSettings instance = new AccountSettings();
        DEFAULT_INSTANCE = instance;
        BaseMessage.registerDefaultInstance(AccountSettings.class, instance);
    }

    public static AccountSettings parseFrom(ByteString2 bytes, ExtensionLookup extensions) {
        return (AccountSettings) BaseMessage.parseMessage(DEFAULT_INSTANCE, bytes, extensions);
    }

    public static AccountSettingsBuilder newBuilder() {
        return (AccountSettingsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final int getStatus() {
        return this.status;
    }

    /**
     * Falls back to AccountConfig's default instance when no config was set, so the caller gets a
     * non-null value.
     */
    public final AccountConfig getConfigOrDefault() {
        AccountConfig config = this.config;
        return config == null ? AccountConfig.getDefaultInstance() : config;
    }

    public final void setConfig(AccountConfig config) {
        this.config = config;
        // Bit 0 of bitField0 records that config has been set; the key setters touch no presence
        // bit.
        this.bitField0 |= 1;
    }

    public final void setKeyB(LiteralBytes value) {
        // Calling getClass() on null throws NullPointerException, so a null key is rejected before
        // the assignment.
        value.getClass();
        this.keyB = value;
    }

    public final void setKeyA(ByteString2 value) {
        value.getClass();
        this.keyA = value;
    }

    @Override
    public final Object dynamicMethod(int method, BaseMessage message) {
        // MathUtils3.ordinalOf maps the method code to a case. Case 0 returns 1, and cases 3 to 5
        // supply a fresh instance, a builder and the shared default instance.
        switch (MathUtils3.ordinalOf(method)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new AccountSettings();
            case 4:
                return new AccountSettingsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile PARSER is read without the lock and again
                // under the class lock, so only one DefaultParser is created and published.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (AccountSettings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public static AccountSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MessageParser parser() {
        return DEFAULT_INSTANCE.getParser();
    }
}
