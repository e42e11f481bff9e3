/*
 * Message subclass of GeneratedMessageBase holding a payload and a timestamp, each paired with a
 * presence bit in bitFlags. The static setters write a field and set its bit, and dispatch answers
 * numbered requests for field info, new instances, builders and the shared default.
 */
package unnamed;

public final class ScheduleMessage extends GeneratedMessageBase {
    private static final ScheduleMessage DEFAULT_INSTANCE;
    private WordRecord payload;
    private long timeMillis;
    private int bitFlags;

    public static ScheduleBuilder newBuilder() {
        return (ScheduleBuilder) ((GeneratedMessageBase) ScheduleMessage.DEFAULT_INSTANCE).createBuilder();
    }

    @Override
    public final Object dispatch(int mode) {
        // mode counts from one: mode 1 returns the byte 1, 3 the raw field info, 4 a fresh
        // message, 5 a ScheduleBuilder and 6 the shared default instance, and any other value
        // throws.
        switch (mode - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                final Object[] array = {"", "", ""};
                final ScheduleMessage default_INSTANCE = ScheduleMessage.DEFAULT_INSTANCE;
                return new RawOneofInfo(default_INSTANCE, "", array);
            }
            case 3: {
                return new ScheduleMessage();
            }
            case 4: {
                return new ScheduleBuilder(ScheduleMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ScheduleMessage.DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }

    static {
        registerDefaultInstance(ScheduleMessage.class, DEFAULT_INSTANCE = new ScheduleMessage());
    }

    public static void setPayload(final ScheduleMessage scheduleMessage, final WordRecord payload) {
        scheduleMessage.payload = payload;
        // Bit 0x1 records that payload was set and setTimeMillis uses 0x2, so setting both leaves
        // bitFlags at 3.
        scheduleMessage.bitFlags |= 0x1;
    }

    public static void setTimeMillis(final ScheduleMessage scheduleMessage, final long timeMillis) {
        scheduleMessage.bitFlags |= 0x2;
        scheduleMessage.timeMillis = timeMillis;
    }
}
