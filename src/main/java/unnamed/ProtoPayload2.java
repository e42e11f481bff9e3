/*
 * Protobuf-lite style message whose dispatch answers framework requests for its flag, schema
 * layout, new instances, builder and shared default instance. The static block creates the default
 * instance and registers it with LiteMessage for lookups by class.
 */
package unnamed;

public final class ProtoPayload2 extends LiteMessage {
    private int bitField0;
    private MessageList fieldA;
    private MessageList fieldB;
    private Object value;
    private int count;
    private int memoizedHash = 0;
    private static final ProtoPayload2 DEFAULT_INSTANCE;

    @Override
    public final Object dispatch(int op) {
        // Shifting op by one maps op 1 to case 0, and ops 3 through 6 to cases 2 through 5; op 2
        // and any other value reach default.
        switch(op - 1) {
            case 0:
                return (byte) 1;
            case 2:
            {
                // The layout array names the field verifier and the PayloadEntry class used for
                // the repeated entries.
                Object[] string = new Object[]{"", "", "", "", "", "", FieldVerifiers.KIND_VERIFIER, PayloadEntry.class};
                return new MessageLayout(DEFAULT_INSTANCE, "", string);
            }
            case 3:
                return new ProtoPayload2();
            case 4:
                return new PayloadBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // throw null raises NullPointerException for unsupported ops.
                throw null;
        }
    }

    static {
        LiteMessage.registerDefault(ProtoPayload2.class, DEFAULT_INSTANCE = new ProtoPayload2());
    }
}
