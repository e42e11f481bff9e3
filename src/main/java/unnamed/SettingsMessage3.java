/*
 * Message type whose single default instance is created and registered when the class loads.
 */
package unnamed;

public final class SettingsMessage3 extends ProtoMessageBase {
	   private static final SettingsMessage3 DEFAULT_INSTANCE;
	   private int zzd;
	   private int zze;
	   private int zzf;
	   private ValueList zzg = ValueLists.DEFAULT;

	   static {
	      DEFAULT_INSTANCE = new SettingsMessage3();
	      ProtoMessageBase.registerDefaultInstance(SettingsMessage3.class, DEFAULT_INSTANCE);
	   }

   @Override
   public final Object dynamicMethod(int method) {
      // Dispatches on method - 1: 0 returns byte 1, 2 returns the schema info, 3 a new empty
      // message, 4 a DefaultWrapper around the default instance and 5 the default instance itself.
      // Case 1 and any other value throw a NullPointerException.
      switch(method - 1) {
      case 0:
         return (byte) 1;
      case 1:
      default:
         throw null;
      case 2:
         return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", FallbackBounds.DEFAULT, "", FallbackBounds.DEFAULT});
      case 3:
         return new SettingsMessage3();
      case 4:
         return new DefaultWrapper(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      }
   }

}
