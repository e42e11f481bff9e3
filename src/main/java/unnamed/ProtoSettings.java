/*
 * A generated message class with period, flags, name and a repeated items list. A shared default
 * instance is created and registered when the class loads. dynamicMethod maps an operation code
 * through MathUtils3.ordinalOf and returns, per ordinal, an initialized flag, a schema descriptor,
 * a fresh instance, a wrapper around the default, the default itself or a lazily built parser.
 */
package unnamed;

public final class ProtoSettings extends BaseMessage {
    public static final int TYPE_A = 1;
    public static final int TYPE_B = 2;
    public static final int TYPE_C = 3;
    private static final ProtoSettings DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int period;
    private int flags;
    private String name;
    private ProtoList items;

    static {
        // The default instance is built before it is registered, so the registry never receives
        // null.
        DEFAULT_INSTANCE = new ProtoSettings();
        registerDefault(ProtoSettings.class, ProtoSettings.DEFAULT_INSTANCE);
    }

    public ProtoSettings() {
        // New messages start with an empty name and the shared empty list rather than null fields.
        this.name = "";
        this.items = ProtoArrayList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(final int n, final BaseMessage generatedMessage) {
        switch (MathUtils3.ordinalOf(n)) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                // The descriptor pairs the default instance with the field layout strings and the
                // SettingsEntry element type used by items.
                return new RawMessageInfo2(ProtoSettings.DEFAULT_INSTANCE, "", new Object[]{"", "", "", SettingsEntry.class, "", FieldNames.verifier});
            }
            case 3: {
                return new ProtoSettings();
            }
            case 4: {
                return new FieldWrapper(ProtoSettings.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoSettings.DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked locking on the volatile PARSER creates the parser at most once,
                // even when several threads ask for it together.
                MessageParser parser = ProtoSettings.PARSER;
                if (parser == null) {
                    synchronized (ProtoSettings.class) {
                        parser = ProtoSettings.PARSER;
                        if (parser == null) {
                            parser = new DefaultParser(ProtoSettings.DEFAULT_INSTANCE);
                            ProtoSettings.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default: {
                // Ordinal 1 and any ordinal above 6 reach this branch, and throwing null raises a
                // NullPointerException.
                throw null;
            }
        }
    }
}
