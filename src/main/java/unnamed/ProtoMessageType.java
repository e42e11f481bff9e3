/*
 * Creates one instance when the class loads, keeps it as the default and passes it with the class
 * to z4c.k; f maps a numbered request to a result.
 */
package unnamed;

public final class ProtoMessageType extends z4c {

    private static final ProtoMessageType DEFAULT_INSTANCE;

    private Header header;
    private Payload payload;
    private int status;
    private int version;

    static {
        ProtoMessageType instance = new ProtoMessageType();
        DEFAULT_INSTANCE = instance;
        z4c.k(ProtoMessageType.class, instance);
    }

    @Override
    public final Object f(int i) {
        // Switching on i - 1: i of 1 gives the byte 1, 3 a g7c over the default instance and a
        // field table, 4 a new instance, 5 an r4b over the default, 6 the default itself; any
        // other i throws NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new g7c(
                        DEFAULT_INSTANCE,
                        "", new Object[]{
                        "",
                        "",
                        EnumChecks.VERIFIER,
                        "",
                        ""
                });
            case 3:
                return new ProtoMessageType();
            case 4:
                return new r4b(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
