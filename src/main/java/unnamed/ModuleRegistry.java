/*
 * Builds a comma-separated list of module names that starts with "media3.common". registerModule
 * appends each new name once: the set drops duplicates and the class-wide lock serializes updates.
 */
package unnamed;

import java.util.HashSet;

public abstract class ModuleRegistry {
  public static final HashSet registeredModules = new HashSet();
  public static String moduleNames = "media3.common";

  public static synchronized void registerModule(String name) {
    if (registeredModules.add(name)) {
      String current = moduleNames;
      int currentLength = String.valueOf(current).length();
      moduleNames = (new StringBuilder(currentLength + 2 + name.length())).append(current).append(", ").append(name).toString();
    }

  }
}
