/*
 * Message type with header, body, title and subtitle fields, whose default instance is registered
 * in the static initializer and served by dispatchMethod.
 */
package unnamed;

public final class ProtoPayload extends ProtoMessageBase {
    private static final ProtoPayload DEFAULT_INSTANCE;
    private PayloadHeader header;
    private PayloadBody body;
    private int bitField;
    private String title = "";
    private String subtitle = "";

    static {
        ProtoPayload protoPayload = new ProtoPayload();
        DEFAULT_INSTANCE = protoPayload;
        ProtoMessageBase.registerDefaultInstance(ProtoPayload.class, protoPayload);
    }

    @Override
    public final Object dispatchMethod(int i) {
        // Codes are shifted down by one: 1 gives the byte 1, 3 the message info, 4 a new message,
        // 5 a builder and 6 the default instance. Code 2 and anything else throw
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 5:
                return DEFAULT_INSTANCE;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new ProtoPayload();
            case 4:
                return new ProtoPayloadBuilder(DEFAULT_INSTANCE);
            default:
                throw null;
        }
    }
}
