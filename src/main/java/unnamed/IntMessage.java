/*
 * Message type with one int field and a presence bit field. A default instance is made and
 * registered with GeneratedMessageBase when the class loads, and handleMethod answers the base
 * class's numbered requests.
 */
package unnamed;

public final class IntMessage extends GeneratedMessageBase {
   private static final IntMessage DEFAULT_INSTANCE;
   private int bitField;
   private int value;

   static {
      IntMessage defaultInstance = new IntMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageBase.registerDefault(IntMessage.class, defaultInstance);
   }

   public IntMessage() {
   }

   @Override
   public final Object handleMethod(int method) {
      // method 1 returns byte 1, 3 the schema info, 4 a new instance, 5 a ProxyAdapter over the
      // default, 6 the default; any other value, 2 included, reaches throw null and fails with
      // NullPointerException.
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 2:
            Object[] fields = new Object[]{"", "", ValueVerifier.DEFAULT};
            return new LiteSchemaInfo(DEFAULT_INSTANCE, "", fields);
         case 3:
            return new IntMessage();
         case 4:
            return new ProxyAdapter(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            throw null;
      }
   }
}
