/*
 * Registers a shared default instance when the class loads. It answers framework requests through
 * invokeMethod, which picks a case by the ordinal of the request code.
 */
package unnamed;

public final class ProtoRecord extends AdapterData {
    private static final ProtoRecord DEFAULT_INSTANCE;
    private static volatile MessageParser parser;
    private int bits;
    private long timestamp;
    private int version;
    /**
     * payload starts as ByteString2.EMPTY rather than null.
     */
    private ByteString2 payload = ByteString2.EMPTY;

    static {
        ProtoRecord messageLite = new ProtoRecord();
        DEFAULT_INSTANCE = messageLite;
        AdapterData.registerDefaultInstance(ProtoRecord.class, messageLite);
    }

    @Override
    public final Object invokeMethod(int i, AdapterData messageLite) {
        // Ordinal 0 returns 1, 2 the message info for the default instance, 3 a new empty record,
        // 4 a builder, 5 the default instance, and 6 the shared parser.
        switch (MathUtils3.ordinalOf(i)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ValidityCheck.VARIANT_29, "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoRecord();
            case 4:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile field creates at most one LazyParser,
                // even when threads race.
                MessageParser result = parser;
                if (result == null) {
                    synchronized (ProtoRecord.class) {
                        result = parser;
                        if (result == null) {
                            result = new LazyParser(DEFAULT_INSTANCE);
                            parser = result;
                        }
                    }
                }
                return result;
            default:
                throw null;
        }
    }
}
