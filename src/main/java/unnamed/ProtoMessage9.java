/*
 * Protocol-buffer message type registered with ProtoMessageBase under a shared default instance;
 * dynamicMethod answers the base class's requests by code.
 */
package unnamed;

public final class ProtoMessage9 extends ProtoMessageBase {
    private static final ProtoMessage9 DEFAULT_INSTANCE = new ProtoMessage9();
    private int count_;
    private int mode_;
    private NestedMessage payload_;

    static {
        ProtoMessageBase.registerDefaultInstance(ProtoMessage9.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Codes shift down by one: code 1 returns 1, 3 the message info, 4 a new instance, 5 a
        // wrapper on the default instance, 6 the default itself; any other code throws
        // NullPointerException.
        int index = i - 1;
        switch (index) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoVerifiers.MODE_VERIFIER, ""});
            case 3:
                return new ProtoMessage9();
            case 4:
                return new DelegatingWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
