/*
 * Message type holding a config, a retry count and two enum-like numbers, kind and strategy.
 * Setters store kind and strategy as the value minus 2, and getters map them back, turning unknown
 * stored values into 1. u answers afb requests by method ordinal with a byte, a jgb, a new
 * instance, a new builder, the shared default instance or a lazily made parser.
 */
package unnamed;

public final class ProtoMessage2 extends afb {
    private s7b config;
    private int retryCount;
    private int kind;
    private int strategy;

    public static b8b newBuilder() {
        return (b8b) DEFAULT_INSTANCE.p();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setConfig(s7b config) {
        this.config = config;
        bitField0 |= 1;
    }

    public void setRetryCount(int value) {
        this.retryCount = value;
    }

    public int getKind() {
        int result;
        // Stored values 0 to 3 read back as 2 to 5; for example setKind(4) stores 2 and getKind
        // returns 4.
        switch (kind) {
            case 0 -> {
                result = 2;
            }
            case 1 -> {
                result = 3;
            }
            case 2 -> {
                result = 4;
            }
            case 3 -> {
                result = 5;
            }
            default -> {
                result = 0;
            }
        }
        // Any other stored value, such as the -2 left by setKind(0), reads back as 1.
        if (result == 0) result = 1;
        return result;
    }

    public int getStrategy() {
        int result = MathUtils3.ordinalOf(strategy);
        if (result == 0) result = 1;
        return result;
    }

    public void setKind(int value) {
        // Value 1 is refused: ifb.a runs and the setter ends in an exception without storing
        // anything.
        if (value == 1) {
            ifb.a();
            throw null;
        }
        kind = value - 2;
    }

    public void setStrategy(int value) {
        if (value == 1) {
            ifb.a();
            throw null;
        }
        strategy = value - 2;
    }

    @Override
    public Object u(int method, afb arg) {
        switch (MethodOrdinals.indexOf(method)) {
            case 0 -> {
                return (byte) 1;
            }
            case 2 -> {
                Object[] objects = {
                        "", "",
                        "", "", ""
                };
                return new jgb(DEFAULT_INSTANCE, "", objects);
            }
            case 3 -> {
                return new ProtoMessage2();
            }
            case 4 -> {
                return new b8b(DEFAULT_INSTANCE);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
            case 6 -> {
                fgb value = PARSER;
                if (value == null) {
                    // Double-checked locking on the volatile PARSER ensures a single zeb is
                    // published even when threads race.
                    synchronized (ProtoMessage2.class) {
                        value = PARSER;
                        if (value == null) {
                            value = new zeb(DEFAULT_INSTANCE);
                            PARSER = value;
                        }
                    }
                }
                return value;
            }
        }
        // Ordinals not handled above, such as 1, end in a NullPointerException.
        throw null;
    }

    private static volatile fgb PARSER;
    private static final ProtoMessage2 DEFAULT_INSTANCE = new ProtoMessage2();
    private int bitField0;

    static {
        // Runs after DEFAULT_INSTANCE is assigned, since static initializers run in textual order.
        afb.s(ProtoMessage2.class, DEFAULT_INSTANCE);
    }

    public boolean hasConfig() {
        return (bitField0 & 0x1) != 0;
    }

    public s7b getConfig() {
        s7b value = this.config;
        return value == null ? s7b.B() : value;
    }
}
