/*
 * A checked exception that passes a message and a cause straight to Exception.
 */
package unnamed;

public final class ConfigException extends Exception {
   public ConfigException(String message, Throwable cause) {
      super(message, cause);
   }
}
