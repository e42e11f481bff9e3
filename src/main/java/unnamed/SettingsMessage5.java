/*
 * A message class with seven private fields and a static default instance that is built and
 * registered with GeneratedMessage when the class loads. dynamicMethod switches on the value
 * MathUtils3.ordinalOf derives from its argument. Depending on that value it returns a marker
 * byte, a message-info object, the default instance, a FieldWrapper around that instance, a fresh
 * instance, or a parser that is built once and then shared.
 */
package unnamed;

public final class SettingsMessage5 extends
        GeneratedMessage {

    public static final int NEW_MUTABLE_INSTANCE = 1;
    public static final int BUILD_MESSAGE_INFO = 2;
    public static final int SET_MEMOIZED_IS_INITIALIZED = 3;
    public static final int NEW_BUILDER = 4;
    public static final int GET_DEFAULT_INSTANCE = 5;
    public static final int GET_MEMOIZED_IS_INITIALIZED = 6;

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage instance) {
        // A result of 1, or any value outside 0 and 2 to 6, matches no case and falls through to
        // throw null, which raises a NullPointerException.
        switch (MathUtils3.ordinalOf(methodToInvoke)) {
            case 0:
                return ((byte)1);
            case 2: {
                return new RawMessageInfo2(defaultInstance, "", ((Object[])new Object[]{"", "", ValidityCheck.verifier, "", "", "", "", ""}));
            }
            case 5: {
                return defaultInstance;
            }
            case 4: {
                return new FieldWrapper(defaultInstance);
            }
            case 3: {
                return new SettingsMessage5();
            }
            case 6: {
                // Double-checked locking: the volatile field is read once without the lock and
                // again inside it. Concurrent first calls therefore build at most one LazyParser,
                // and later calls skip synchronisation.
                MessageParser localParser = parser;
                if (localParser == null) {
                    synchronized (SettingsMessage5.class) {
                        localParser = parser;
                        if (localParser == null) {
                            localParser = new LazyParser(defaultInstance);
                            parser = localParser;
                        }
                    }
                }
                return localParser;
            }
        }

        throw null;
    }

    private static final SettingsMessage5 defaultInstance;
    private ConfigData config;
    private long timestamp;
    /**
     * limit starts at 1000 on every instance, the registered default instance included.
     */
    private int limit = 1000;
    private int count;
    private int interval;
    private int threshold;
    private int flags;

        private static volatile MessageParser parser;

    static {
        defaultInstance = new SettingsMessage5();
        GeneratedMessage.registerDefaultInstance(
                SettingsMessage5.class, defaultInstance);
    }


}
