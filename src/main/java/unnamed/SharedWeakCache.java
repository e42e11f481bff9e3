/*
 * Exposes one static synchronized map with weak keys, so an entry disappears once its key is
 * otherwise unreachable.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class SharedWeakCache {
    public static final Map CACHE = Collections.synchronizedMap(new WeakHashMap<>());
}
