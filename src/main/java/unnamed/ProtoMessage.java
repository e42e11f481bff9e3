/*
 * Message type with label, payload and status fields numbered 1 to 3, whose single u method
 * answers requests chosen by MathUtils3.ordinalOf(methodToInvoke). The static block builds
 * DEFAULT_INSTANCE and registers it with afb.s, and several cases return or wrap that instance.
 */
package unnamed;

public final class ProtoMessage extends afb {
  public static final int LABEL_FIELD_NUMBER = 1;
  public static final int PAYLOAD_FIELD_NUMBER = 2;
  public static final int STATUS_FIELD_NUMBER = 3;
  private static volatile fgb PARSER;
  private static final ProtoMessage DEFAULT_INSTANCE;
  private int bitField;
  private int status;
  private cr8 payload;
  private String label = "";

  @Override
  public final Object u(int methodToInvoke, afb instance) {
    switch (MathUtils3.ordinalOf(methodToInvoke)) {
        case 0:
            return (byte) 1;
        case 2:
            return new jgb(
                    DEFAULT_INSTANCE,
                    "",
                    new Object[]{"", "", "", ai8.x, ""}
            );
        case 3:
            return new ProtoMessage();
        case 4:
            return new ci8(DEFAULT_INSTANCE);
        case 5:
            return DEFAULT_INSTANCE;
        case 6: {
            // Lazily create the parser with double-checked locking.
            fgb parser = PARSER;
            if (parser == null) {
                synchronized (ProtoMessage.class) {
                    // PARSER is volatile and read again under the lock, so at most one zeb is
                    // created and other threads see it fully built.
                    fgb parser_local = PARSER;
                    if (parser_local == null) {
                        parser_local = new zeb(DEFAULT_INSTANCE);
                        PARSER = parser_local;
                    }
                    return parser_local;
                }
            }
            return parser;
        }
        // Case 1 and any other ordinal reach throw null, raising NullPointerException.
        default:
            throw null;
    }
  }

  static {
    DEFAULT_INSTANCE = new ProtoMessage();
      ProtoMessage protoMessage = DEFAULT_INSTANCE;
    afb.s(ProtoMessage.class, protoMessage);
  }
}
