/*
 * Keeps a static, insertion-ordered set of instances shared by all callers.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class InstanceRegistry {
   public static final LinkedHashSet instances = new LinkedHashSet();
}
