/*
 * Base policy whose defaults report zero flags and an empty key set and ignore events, alongside a
 * shared DefaultEventSink constant.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public abstract class AbstractPolicy {
    public static final DefaultEventSink DEFAULT_INSTANCE = new DefaultEventSink();

    public int getFlags() {
        return 0;
    }

    public Set getSupportedKeys() {
        return Collections.EMPTY_SET;
    }

    public void handleEvent(LogTarget logTarget, ContextFormatter contextFormatter) {
    }
}
