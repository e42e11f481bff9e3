package unnamed;

public final class ProtoDefaultMessage extends ProtoMessageBase {

  private static final ProtoDefaultMessage DEFAULT_INSTANCE = new ProtoDefaultMessage();

  static {
    ProtoMessageBase.registerDefaultInstance(ProtoDefaultMessage.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object newMessage(int method) {
    int step = method - 1;
    if (step != 0) {
      if (step != 2) {
        if (step != 3) {
          if (step != 4) {
            if (step != 5) {
              throw null;
            }
            return ProtoDefaultMessage.DEFAULT_INSTANCE;
          }
          return new MessageBuilder(ProtoDefaultMessage.DEFAULT_INSTANCE);
        }
        return new ProtoDefaultMessage();
      }
      ProtoDefaultMessage defaultInstance = ProtoDefaultMessage.DEFAULT_INSTANCE;
      return new MessageSchemaInfo(defaultInstance, "\u0004\0", null);
    }
    return (byte) 1;
  }
}
