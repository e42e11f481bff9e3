/*
 * Message type with two int fields, mode and level, built around one default instance registered
 * at class load. parseFrom and newBuilder start from that instance. dynamicMethod answers by
 * operation number: 0 returns 1, 2 a message-info object, 3 a new empty message, 4 a builder, 5
 * the default instance and 6 a parser. Any other value, 1 included, throws NullPointerException.
 */
package unnamed;

public final class ProtoMessage5 extends AdapterData {
    private static final ProtoMessage5 defaultInstance;
    private static volatile MessageParser parser;

    static {
        ProtoMessage5 defaultInstanceVar = new ProtoMessage5();
        defaultInstance = defaultInstanceVar;
        AdapterData.registerDefaultInstance(ProtoMessage5.class, defaultInstanceVar);
    }

    public static ProtoMessage5 parseFrom(ByteString2 data, LazyInstance registry) {
        return (ProtoMessage5) AdapterData.parseMessage(defaultInstance, data, registry);
    }

    public static ProtoMessage5Builder newBuilder() {
        return (ProtoMessage5Builder) defaultInstance.createBuilder();
    }

    public final void setMode(int i) {
        mode = i;
    }

    @Override
    public final Object dynamicMethod(int i, AdapterData other) {
        int op = MathUtils3.ordinalOf(i);
        if (op == 0) {
            return (byte) 1;
        }
        if (op == 2) {
            Object[] objArr = {
                    "", ""
            };
            ProtoMessage5 defaultInstanceVar = defaultInstance;
            return new RawMessageInfo2(defaultInstanceVar, "", objArr);
        } else if (op == 3) {
            return new ProtoMessage5();
        } else {
            if (op == 4) {
                return new ProtoMessage5Builder(defaultInstance);
            }
            if (op == 5) {
                return defaultInstance;
            }
            if (op != 6) {
                throw null;
            }
            // The volatile field is checked, then checked again under the class lock, so at most
            // one LazyParser is ever stored.
            MessageParser memoizedParser = parser;
            if (memoizedParser == null) {
                synchronized (ProtoMessage5.class) {
                    memoizedParser = parser;
                    if (memoizedParser == null) {
                        memoizedParser = new LazyParser(defaultInstance);
                        parser = memoizedParser;
                    }
                }
            }
            return memoizedParser;
        }
    }

    public final int getMode() {
        return mode;
    }

    public final int getLevel() {
        return level;
    }

    private int level;

    private int mode;
}
