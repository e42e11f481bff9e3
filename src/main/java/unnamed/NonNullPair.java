package unnamed;

import java.util.Collections;
import java.util.List;

public final class NonNullPair {
    public final SourceKey first;
    public final ResourceFetcher second;

    public NonNullPair(SourceKey first, ResourceFetcher second) {
        List list = Collections.EMPTY_LIST;
        com.bumptech.glide.util.Preconditions.checkNotNull(first, "Argument must not be null");
        this.first = first;
        com.bumptech.glide.util.Preconditions.checkNotNull(list, "Argument must not be null");
        com.bumptech.glide.util.Preconditions.checkNotNull(second, "Argument must not be null");
        this.second = second;
    }
}
