/*
 * Declares one callback that processes a HashSet together with a WidgetAddedCallback.
 */
package unnamed;

import java.util.HashSet;

public interface ResizeCallback {
    void process(HashSet hashSet, WidgetAddedCallback callback);
}
