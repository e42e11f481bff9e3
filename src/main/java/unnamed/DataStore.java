/*
 * Extends CloseableViewModel only by a single insertion-ordered LinkedHashMap named cache.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class DataStore extends CloseableViewModel {
    public final LinkedHashMap cache = new LinkedHashMap();
}
