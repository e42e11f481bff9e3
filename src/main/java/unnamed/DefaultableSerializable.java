/*
 * Serializable base whose defaults are an empty-string value and the shared DefaultValue instance;
 * extractThrowable returns a FailureHolder's error and null for anything else.
 */
package unnamed;

import java.io.Serializable;

public abstract class DefaultableSerializable implements Serializable {
   public Object getValue() {
      return "";
   }

   public DefaultableSerializable withDefault(Clock clock) {
      return DefaultValue.INSTANCE;
   }

   public static final Throwable extractThrowable(Object value) {
      if (value instanceof FailureHolder) {
         return ((FailureHolder) value).error;
      }
      return null;
   }
}
