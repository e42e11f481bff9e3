/*
 * Holds a record with two strings and three longs. Each setter also sets one bit in bitFlags to
 * mark its field as present: 1 for name, 2 for label, 4 for start, 8 for end and 16 for duration.
 * A shared default instance is registered with AdapterData when the class loads, and parsing,
 * builders and dispatchMethod all use it as their prototype.
 */
package unnamed;

public final class SessionRecord extends AdapterData {
    private static final SessionRecord DEFAULT_INSTANCE = new SessionRecord();
    private static volatile MessageParser PARSER;
    private int bitFlags;
    private long startTime;
    private long endTime;
    private long duration;
    private String name = "";
    private String label = "";

    static {
        AdapterData.registerDefaultInstance(SessionRecord.class, DEFAULT_INSTANCE);
    }

    public final String getName() {
        return this.name;
    }

    public final String getLabel() {
        return this.label;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void setName(String str) {
        // getClass throws NullPointerException on null, so a null name is rejected before the flag
        // or field changes.
        str.getClass();
        this.bitFlags |= 1;
        this.name = str;
    }

    public final void setLabel(String str) {
        str.getClass();
        this.bitFlags |= 2;
        this.label = str;
    }

    public final void setStartTime(long value) {
        this.bitFlags |= 4;
        this.startTime = value;
    }

    public final void setEndTime(long value) {
        this.bitFlags |= 8;
        this.endTime = value;
    }

    public final void setDuration(long value) {
        this.bitFlags |= 16;
        this.duration = value;
    }

    /**
     * Unlike parseFromWithRegistry, this parses with the empty registry and then runs
     * checkInitialized on the result.
     */
    public static SessionRecord parseFrom(MessageInput input) {
        SessionRecord message = DEFAULT_INSTANCE;
        LazyInstance sharedRegistry = LazyInstance.SHARED;
        int flagValue = BuildConfigFlags.VALUE;
        AdapterData parsed = AdapterData.parsePartial(message, input, LazyInstance.EMPTY);
        AdapterData.checkInitialized(parsed);
        return (SessionRecord) parsed;
    }

    public static SessionRecord parseFromWithRegistry(MessageInput input, LazyInstance lazyInstance) {
        return (SessionRecord) AdapterData.parsePartial(DEFAULT_INSTANCE, input, lazyInstance);
    }

    public static WrappedView newBuilder() {
        return (WrappedView) DEFAULT_INSTANCE.createBuilder();
    }

    public static SessionRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchMethod(int i, AdapterData adapterData) {
        // The requested operation is mapped to an ordinal; the cases give a fresh empty record, a
        // builder, the default instance, the shared parser, the byte 1, and field layout info.
        switch (MathUtils3.ordinalOf(i)) {
            case 3:
                return new SessionRecord();
            case 4:
                return new WrappedView(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: PARSER is volatile, so the re-read inside the lock sees
                // another thread's write and only one parser is ever stored.
                MessageParser f = PARSER;
                if (f == null) {
                    synchronized (SessionRecord.class) {
                        f = PARSER;
                        if (f == null) {
                            f = new DefaultParser(DEFAULT_INSTANCE);
                            PARSER = f;
                        }
                    }
                }
                return f;
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", "", "", "", ""}
                );
        }
        // throw null raises NullPointerException for ordinals without a case above, such as 1.
        throw null;
    }
}
