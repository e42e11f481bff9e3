package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The app's live activities, weakly held, so a finished activity can still be collected. */
public final class ActivityTrackerStore {
    public static final Set entries = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
}
