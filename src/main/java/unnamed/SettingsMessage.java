/*
 * Message with entry, limit, header and config fields, field numbers 1 to 4; limit defaults to
 * 1000. A single default instance is registered at class load. handleMethod maps a method code
 * through ordinalOf to the initialized flag, the field layout, a new message, a builder, the
 * default instance, or a lazily created shared parser, and throws for any other ordinal, including
 * 1.
 */
package unnamed;

public final class SettingsMessage extends AdapterData {
   public static final int ENTRY_FIELD_NUMBER = 1;
   public static final int LIMIT_FIELD_NUMBER = 2;
   public static final int HEADER_FIELD_NUMBER = 3;
   public static final int CONFIG_FIELD_NUMBER = 4;
   private static volatile MessageParser PARSER;
   private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
   private int bitField;
   private EntryMessage entry;
   private HeaderMessage header;
   private ConfigMessage config;
   private int limit = 1000;

   static {
      AdapterData.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object handleMethod(int method, AdapterData other) {
      int index = MathUtils3.ordinalOf(method);
      if (index != 0) {
         if (index != 2) {
            if (index != 3) {
               if (index != 4) {
                  if (index != 5) {
                     if (index != 6) {
                        throw null;
                     }

                     MessageParser parser = PARSER;
                     if (parser == null) {
                        // Double-checked locking: the volatile field publishes the finished parser
                        // to other threads, and the second read under the lock stops two threads
                        // from each creating one.
                        synchronized (SettingsMessage.class) {
                           parser = PARSER;
                           if (parser == null) {
                              parser = new LazyParser(DEFAULT_INSTANCE);
                              PARSER = parser;
                           }
                        }
                     }

                     return parser;
                  }

                  return DEFAULT_INSTANCE;
               }

               return new CacheConfigBuilder(DEFAULT_INSTANCE);
            }

            return new SettingsMessage();
         }

         Object[] objects = new Object[]{"", "", "", ValidityCheck.VARIANT_22_FIELD_NUMBER, "", ""};
         return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
      }

      // Ordinal 0 reports the message as initialized.
      return (byte) 1;
   }
}
