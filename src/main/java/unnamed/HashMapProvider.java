/*
 * Declares four getters, each of which returns a HashMap.
 */
package unnamed;

import java.util.HashMap;

public interface HashMapProvider
{
	HashMap getBindings();
	HashMap getDefaults();
	HashMap getOverrides();
	HashMap getCache();
}
