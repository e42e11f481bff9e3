/*
 * Message type with three string fields, a list field and a bitmask zza of set fields, registered
 * with afb through a shared default instance at class load. Generic afb operations reach it
 * through u.
 */
package unnamed;

public final class TextRecordMessage extends afb {
    private static final TextRecordMessage DEFAULT_INSTANCE;
    private static volatile fgb PARSER;
    /**
     * Bit 1 marks that zzc was set through setName.
     */
    private int zza;
    private String zzc = "";
    private efb zzb = bfb.z;
    private String zzd = "";
    private String zze = "";

    static {
        TextRecordMessage defaultInstance = new TextRecordMessage();
        DEFAULT_INSTANCE = defaultInstance;
        afb.s(TextRecordMessage.class, defaultInstance);
    }

    public static TextRecordMessageBuilder newBuilder() {
        return (TextRecordMessageBuilder) DEFAULT_INSTANCE.p();
    }

    /**
     * If the list's v flag is false, zzb is first replaced by B's copy, given twice the current
     * size x; count then goes to f on the kept list.
     */
    public final void ensureItemsCapacity(int count) {
        efb items = this.zzb;
        if (!((aeb) items).v) {
            bfb list = (bfb) items;
            int size = list.x;
            efb copy = list.B(size + size);
            this.zzb = copy;
            items = copy;
        }
        ((bfb) items).f(count);
    }

    @Override
    public final Object u(int methodId, afb argument) {
        // ux0.D maps the id to an operation: 0 gives byte 1, 2 a jgb descriptor, 3 a new message,
        // 4 a builder, 5 the default instance, 6 the parser.
        int method = ux0.D(methodId);
        if (method == 0) {
            return (byte) 1;
        }
        if (method != 2) {
            if (method != 3) {
                if (method != 4) {
                    if (method != 5) {
                        if (method != 6) {
                            throw null;
                        }
                        // The volatile PARSER is read without the lock, then again under the class
                        // lock, so this code creates and publishes one zeb at most.
                        fgb parser = PARSER;
                        if (parser != null) {
                            return parser;
                        }
                        synchronized (TextRecordMessage.class) {
                            fgb current = PARSER;
                            if (current != null) {
                                return current;
                            }
                            zeb created = new zeb(DEFAULT_INSTANCE);
                            PARSER = created;
                            return created;
                        }
                    }
                    return DEFAULT_INSTANCE;
                }
                return new TextRecordMessageBuilder(DEFAULT_INSTANCE);
            }
            return new TextRecordMessage();
        }
        return new jgb(DEFAULT_INSTANCE, "", new Object[]{"", "", ValidityCheck.y, "", "", ""});
    }

    public final void setName(String name) {
        // getClass throws NullPointerException on a null name before any field changes.
        name.getClass();
        this.zza |= 1;
        this.zzc = name;
    }
}
