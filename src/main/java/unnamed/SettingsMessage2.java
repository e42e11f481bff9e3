/*
 * Small settings message with an enabled flag and a count, each tracked by a presence bit. The
 * single default instance is registered with afb when the class loads, and newBuilder derives a
 * builder from it. u serves the base class's per-operation requests.
 */
package unnamed;

public final class SettingsMessage2 extends afb {
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;
    private static volatile fgb parser;
    private static final SettingsMessage2 DEFAULT_INSTANCE = new SettingsMessage2();

    static {
        afb.s(SettingsMessage2.class, DEFAULT_INSTANCE);
    }

    private int bitField0;
    private boolean enabled;
    private int count;
    public SettingsMessage2() {
    }
    public static SettingsMessage2 defaultInstance() { return DEFAULT_INSTANCE; }
    public static SettingsBuilder newBuilder() {
        SettingsBuilder r = (SettingsBuilder)DEFAULT_INSTANCE.p();
        return r;
    }

    public final void setCount(int value) {
        // Bit 2 marks count as set and bit 1, below, marks enabled, so a set value can be told
        // apart from one left at its default.
        this.bitField0 |= 2;
        this.count = value;
    }
    public final void setEnabled(boolean value) {
        this.bitField0 |= 1;
        this.enabled = value;
    }

    @Override public final Object u(int methodToInvoke, afb other) {
        // The request code is mapped to an ordinal. Codes not covered end in throw null, which
        // raises NullPointerException.
        int tmp0 = MathUtils3.ordinalOf(methodToInvoke);
        switch (tmp0) {
            case 3: {
                SettingsMessage2 r = new SettingsMessage2();
                return r;
            }
            case 0: {
                byte bv = 1;
                return bv;
            }
            case 2: {
                Object[] fields = new Object[] {"", "", ""};
                jgb info = new jgb(DEFAULT_INSTANCE, "", fields);
                return info;
            }
            case 4: {
                SettingsBuilder msg = new SettingsBuilder(DEFAULT_INSTANCE);
                return msg;
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // The parser is created lazily with double-checked locking. The volatile field
                // makes the instance visible to other threads once published.
                fgb p = parser;
                if (p == null) {
                    fgb r;
                    synchronized (SettingsMessage2.class) {
                        r = parser;
                        if (r == null) {
                            r = new zeb(DEFAULT_INSTANCE);
                            parser = r;
                        }
                    }
                    return r;
                }
                return p;
            }
            default: { throw null; }
        }
    }
}
