/*
 * Holds a timeout that starts at -1 and a maximum size that starts at 1000, and answers framework
 * requests through dispatch. dispatch turns each request code into an ordinal and returns a marker
 * byte, message layout info, a new instance, a builder, the shared default or a lazily made
 * parser.
 */
package unnamed;

public final class CacheConfig extends AdapterData {

    private static final CacheConfig DEFAULT_INSTANCE = new CacheConfig();
    private int bitField;
    private long timeoutMillis_ = -1L;
    private int maxSize_ = 1000;

    @Override
    public final Object dispatch(int methodToInvoke, AdapterData arg0) {
        // Ordinal 1 and any ordinal not listed fall out of the switch to throw null, which raises
        // a NullPointerException.
        switch (MathUtils3.ordinalOf(methodToInvoke)) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", AbsoluteValue.VARIANT_11};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new CacheConfig();
            }
            case 4: {
                return new CacheConfigBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked locking: the volatile field is read once outside the lock and
                // again inside it, so only one parser is ever created.
                MessageParser p = parser;
                if (p == null) {
                    synchronized (CacheConfig.class) {
                        if (parser == null) {
                            parser = new LazyParser(DEFAULT_INSTANCE);
                        }
                        p = parser;
                    }
                }
                return p;
            }
        }
        throw null;
    }

    static {
        AdapterData.register(CacheConfig.class, DEFAULT_INSTANCE);
    }

    private static volatile MessageParser parser;
}
