/*
 * Writes a SessionEvent into an EncoderContext under three named keys, always tagging it with the
 * event type SESSION_START. The single INSTANCE and the three FieldKeys are created once, in the
 * static block.
 */
package unnamed;

import java.io.IOException;

public final class SessionStartEncoder implements ErrorHandler2 {
    public static final FieldKey EVENT_TYPE_KEY;
    public static final SessionStartEncoder INSTANCE;
    public static final FieldKey SESSION_DATA_KEY;
    public static final FieldKey APPLICATION_INFO_KEY;

    @Override
    public final void encode(Object object, Object object2) throws IOException {
        // Both arguments are cast without a check, so an argument of any other type throws
        // ClassCastException.
        SessionEvent event = (SessionEvent)object;
        EncoderContext context = (EncoderContext)object2;
        SessionEventType eventType = SessionEventType.SESSION_START;
        context.add(EVENT_TYPE_KEY, eventType);
        context.add(SESSION_DATA_KEY, event.sessionData);
        context.add(APPLICATION_INFO_KEY, event.applicationInfo);
    }

    static {
        INSTANCE = new SessionStartEncoder();
        EVENT_TYPE_KEY = FieldKey.of("eventType");
        SESSION_DATA_KEY = FieldKey.of("sessionData");
        APPLICATION_INFO_KEY = FieldKey.of("applicationInfo");
    }
}
