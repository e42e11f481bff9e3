/*
 * Message class for a protobuf-lite style runtime. Setters store field values and mark them
 * present in bitField0. Getters fall back to default instances. dynamicMethod answers the
 * runtime's requests for the default instance, a builder, a new message, schema info and a lazily
 * created parser. A static initializer creates the default instance and registers it with
 * ProtoMessage, so it exists before any dynamicMethod call hands it out.
 */
package unnamed;

public final class SettingsMessage4 extends ProtoMessage {
    private int bitField0;
    private int smallScreenOptimization_;
    private HeaderInfo header_;
    private ProtoSettings settings_;
    private ProfileInfo profile_;
    private QueryInfo queryInfo_;
    private PongInfo pongInfo_;
    private ContentExtension tenContentExtension_;
    private ReadMarkers tenReadMarkers_;
    private int timeout_ = 1000;
    private ProtoList configs_ = ProtoArrayList.EMPTY;
    /**
     * Starts as the very same empty list object as configs_.
     */
    private ProtoList accessibilitySettings_ = configs_;

    public final void setSmallScreenOptimization(AdInitiaterType value) {
        // Only the enum's number is stored, and bit 0x1 records that the field was set.
        smallScreenOptimization_ = value.number;
        bitField0 |= 0x00000001;
    }

    public final void setSettings(ProtoSettings value) {
        settings_ = value;
        // Bit 0x8 marks settings as present.
        bitField0 |= 0x00000008;
    }

    public final ProtoSettings getSettings() {
        ProtoSettings settings = settings_;
        // Never returns null, because an unset field yields the shared default instance.
        return settings == null ? ProtoSettings.getDefaultInstance() : settings;
    }

    public static final int FIELD_NUMBER_7 = 7;

    // Dispatches on the requested operation of the message runtime.
    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        // Only ordinals 0, 2, 3, 4, 5 and 6 are handled, and any other ordinal falls to the
        // default branch.
        switch (EnumUtil.ordinalOf(method)) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                // The array is positional and is read together with the info string passed to
                // MessageInfo, so reordering entries changes how fields are resolved.
                Object[] objects = new Object[]{
                        "",
                        "",
                        EnumVerifiers.PRIMARY,
                        "",
                        EnumVerifiers.SECONDARY,
                        "",
                        "",
                        "",
                        ConfigEntry.class,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        AccessibilityEntry.class,
                };
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                // A new empty message, separate from DEFAULT_INSTANCE.
                return new SettingsMessage4();
            }
            case 4: {
                return new SettingsMessage4Builder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked locking, so the parser is built only once, under the class lock,
                // while later calls skip the lock.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SettingsMessage4.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                // Throwing null raises a NullPointerException for unsupported operations.
                throw null;
        }
    }

    private static final SettingsMessage4 DEFAULT_INSTANCE;

    static {
        SettingsMessage4 defaultInstance = new SettingsMessage4();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(
                SettingsMessage4.class, defaultInstance);
    }

    public static SettingsMessage4 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Volatile, so a parser published inside the lock is fully visible to threads that read it
     * without the lock.
     */
    private static volatile Parser PARSER;
    public static final int FIELD_NUMBER_8 = 8;
    public static final int FIELD_NUMBER_9 = 9;
    public static final int FIELD_NUMBER_10 = 10;
    public static final int FIELD_NUMBER_11 = 11;
    public static final int FIELD_NUMBER_12 = 12;
    public static final int FIELD_NUMBER_13 = 13;
    public static final int FIELD_NUMBER_14 = 14;
    public static final int FIELD_NUMBER_15 = 15;
    public static final int FIELD_NUMBER_16 = 16;
    public static final int FIELD_NUMBER_17 = 17;
}
