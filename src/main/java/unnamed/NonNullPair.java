package unnamed;

import java.util.Collections;
import java.util.List;

public final class NonNullPair {
    public final SourceKey first;
    public final ResourceFetcher second;

    public NonNullPair(SourceKey first, ResourceFetcher second) {
        List list = Collections.EMPTY_LIST;
        ArgumentChecks.checkNotNull(first, "Argument must not be null");
        this.first = first;
        ArgumentChecks.checkNotNull(list, "Argument must not be null");
        ArgumentChecks.checkNotNull(second, "Argument must not be null");
        this.second = second;
    }
}
