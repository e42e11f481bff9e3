/*
 * Holds a PrefetchHost, its list of states, and one prefetchLists slot per state, sized at
 * construction; the counters start at zero and prefetching at false.
 */
package unnamed;

import java.util.List;

public final class NestedPrefetchController {
    public final List prefetchLists[];
    public final PrefetchHost owner;
    public int finishedCount;
    public int pendingCount;
    public final List states;
    public boolean prefetching;

    public NestedPrefetchController(PrefetchHost owner, List states) {
        this.owner = owner;
        this.states = states;
        prefetchLists = new List[states.size()];

        // An empty list still constructs, with a zero-length array, but logs a warning.
        if (states.isEmpty()) {
            DebugLog.warn("NestedPrefetchController shouldn't be created with no states");
        }
    }
}
