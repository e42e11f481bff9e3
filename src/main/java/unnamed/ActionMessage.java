/*
 * Holds a message whose payload is one of several alternatives kept in the single `value` field,
 * with `valueCase` recording which one is set (2 text, 3 number, 4 image, 5 key, 7 node, 8
 * schedule, 0 none). Each static payload setter replaces both the value and the case, so setting
 * one alternative drops any other. setBlock fills a separate field and marks it in `bitFlags`. One
 * default instance is built and registered at class load, and both builder creation and
 * dispatchMethod use it.
 */
package unnamed;

public final class ActionMessage extends GeneratedMessageBase {
   private static final ActionMessage DEFAULT_INSTANCE;
   private int bitFlags;
   private Object value;
   private SettingsBlock block;
   private ExtraBlock extra;
   private int valueCase = 0;

   static {
      ActionMessage instance = new ActionMessage();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageBase.registerDefault(ActionMessage.class, instance);
   }

   /**
    * Like the other payload setters, this one stores the value even when it is null.
    */
   public static void setSchedule(ActionMessage message, ScheduleMessage value) {
      message.value = value;
      message.valueCase = 8;
   }

   public static void setImage(ActionMessage message, ImagePayload value) {
      message.value = value;
      message.valueCase = 4;
   }

   public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
   }

   public static void setText(ActionMessage message, TextPayload value) {
      message.value = value;
      message.valueCase = 2;
   }

   public static void setNumber(ActionMessage message, NumberPayload value) {
      message.value = value;
      message.valueCase = 3;
   }

   public static void setNode(ActionMessage message, NodePayload value) {
      // Rejects a null node with a NullPointerException before anything is assigned, unlike the
      // text, number, image, key and schedule setters.
      value.getClass();
      message.value = value;
      message.valueCase = 7;
   }

   public static void setKey(ActionMessage message, KeyPayload value) {
      message.value = value;
      message.valueCase = 5;
   }

   public static void setBlock(ActionMessage message, SettingsBlock value) {
      value.getClass();
      message.block = value;
      // Bit 0 of bitFlags marks the block as present, separately from the payload case.
      message.bitFlags |= 1;
   }

   @Override
   public final Object dispatchMethod(int method) {
      byte initialized = 1;
      // Codes are shifted by one: method 1 returns the initialized flag, 3 the field layout, 4 a
      // new empty message, 5 a builder over the default instance, 6 the default instance itself,
      // and any other code throws.
      switch(method - 1) {
      case 0:
         return (byte)initialized;
      case 2:
         Object[] objects = new Object[]{"", "", "", "", TextPayload.class, NumberPayload.class, ImagePayload.class, KeyPayload.class, "", NodePayload.class, ScheduleMessage.class};
         return new RawOneofInfo(DEFAULT_INSTANCE, "", objects);
      case 3:
         return new ActionMessage();
      case 4:
         return new Builder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      default:
         throw null;
      }
   }
}
