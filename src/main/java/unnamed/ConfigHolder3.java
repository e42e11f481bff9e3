/*
 * Wraps a ConfigData in a final field; the flags argument is accepted but not stored.
 */
package unnamed;

public final class ConfigHolder3 {
   public final ConfigData config;

   public ConfigHolder3(ConfigData config, int flags) {
      this.config = config;
   }
}
