/*
 * Message with two string fields, name and value, both starting empty. bitField records which ones
 * were assigned: setName ors in 1 and setValue ors in 2. The default instance registered at class
 * load backs newBuilder and the requests that dynamicMethod answers.
 */
package unnamed;

public final class SettingEntry extends ProtoMessageBase {
   private static final SettingEntry DEFAULT_INSTANCE;
   private int bitField;
   private String name;
   private String value;

   static {
      SettingEntry defaultInstance = new SettingEntry();
      DEFAULT_INSTANCE = defaultInstance;
      ProtoMessageBase.registerDefaultInstance(SettingEntry.class, defaultInstance);
   }

   public SettingEntry() {
      this.name = "";
      this.value = "";
   }

   public static SettingEntryBuilder newBuilder() {
      return (SettingEntryBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static void setName(SettingEntry entry, String name) {
      // getClass() on a null name throws NullPointerException before bitField or the field
      // changes; setValue does the same.
      name.getClass();
      entry.bitField |= 1;
      entry.name = name;
   }

   public static void setValue(SettingEntry entry, String value) {
      value.getClass();
      entry.bitField |= 2;
      entry.value = value;
   }

   @Override
   public final Object dynamicMethod(int method) {
      // Any selector outside 1 and 3 to 6 reaches throw null and fails with NullPointerException.
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 2:
            Object[] fields = new Object[]{"", "", ""};
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", fields);
         case 3:
            return new SettingEntry();
         case 4:
            return new SettingEntryBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            throw null;
      }
   }
}
