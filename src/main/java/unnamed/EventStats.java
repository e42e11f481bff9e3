/*
 * Defines an event record with seven fields. Each setter also sets that field's own bit in
 * bitField0, so a set field can be told apart from its default value. A single default instance is
 * registered with AdapterData at class load. u answers AdapterData's requests for field info, new
 * records, builders, the default instance and a shared parser.
 */
package unnamed;

public final class EventStats extends AdapterData {
    private static final EventStats DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * Presence bits are sessionId 1, deviceModel 2, timestamp 4, source 8, durationMillis 16,
     * sizeBytes 32 and label 64; for example, setting label and timestamp gives 68.
     */
    private int bitField0;
    private long durationMillis;
    private long timestamp;
    private long sizeBytes;
    private String sessionId = "";
    private String deviceModel = "";
    private String source = "";
    private String label = "";

    static {
        EventStats defaultInstance = new EventStats();
        DEFAULT_INSTANCE = defaultInstance;
        AdapterData.s(EventStats.class, defaultInstance);
    }

    public static EventStatsBuilder newBuilder() {
        return (EventStatsBuilder) DEFAULT_INSTANCE.p();
    }

    public final void setDeviceModel(String str) {
        // A null string throws NullPointerException here before any bit is set, so a failed call
        // leaves the record unchanged.
        str.getClass();
        this.bitField0 |= 2;
        this.deviceModel = str;
    }

    public final void setDurationMillis(long j) {
        this.bitField0 |= 16;
        this.durationMillis = j;
    }

    public final void setLabel(String str) {
        str.getClass();
        this.bitField0 |= 64;
        this.label = str;
    }

    public final void setSessionId(String str) {
        this.bitField0 |= 1;
        this.sessionId = str;
    }

    public final void setSizeBytes(long j) {
        this.bitField0 |= 32;
        this.sizeBytes = j;
    }

    public final void setSource(String str) {
        str.getClass();
        this.bitField0 |= 8;
        this.source = str;
    }

    public final void setTimestamp(long j) {
        this.bitField0 |= 4;
        this.timestamp = j;
    }

    @Override // unnamed.AdapterData
    public final Object u(int i, AdapterData adapterData) {
        // The case number from ordinalOf picks the answer. Case 0 returns 1, 2 returns field info,
        // 3 a fresh record, 4 a builder, 5 the default instance and 6 the parser. Any other value
        // throws NullPointerException through throw null.
        int D = MathUtils3.ordinalOf(i);
        MessageParser messageParser = null;
        if (D != 0) {
            if (D != 2) {
                if (D != 3) {
                    if (D != 4) {
                        if (D != 5) {
                            if (D == 6) {
                                MessageParser messageParser2 = PARSER;
                                if (messageParser2 == null) {
                                    // Double-checked locking on the class, together with the
                                    // volatile PARSER, makes concurrent first callers share one
                                    // LazyParser.
                                    synchronized (EventStats.class) {
                                        MessageParser messageParser3 = PARSER;
                                        messageParser = messageParser3;
                                        if (messageParser3 == null) {
                                            LazyParser lazyParser = new LazyParser(DEFAULT_INSTANCE);
                                            PARSER = lazyParser;
                                            messageParser = lazyParser;
                                        }
                                    }
                                } else {
                                    messageParser = messageParser2;
                                }
                                return messageParser;
                            }
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new EventStatsBuilder(DEFAULT_INSTANCE);
                }
                return new EventStats();
            }
            return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", ""});
        }
        return (byte) 1;
    }

}
