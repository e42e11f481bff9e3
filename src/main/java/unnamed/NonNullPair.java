package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Holds a Glide Key and DataFetcher. Glide's Preconditions reject a null for either by throwing
 * NullPointerException with "Argument must not be null".
 */
public final class NonNullPair {
    public final com.bumptech.glide.load.Key first;
    public final com.bumptech.glide.load.data.DataFetcher second;

    public NonNullPair(com.bumptech.glide.load.Key first, com.bumptech.glide.load.data.DataFetcher second) {
        // An empty list is also checked but never stored.
        List list = Collections.EMPTY_LIST;
        com.bumptech.glide.util.Preconditions.checkNotNull(first, "Argument must not be null");
        this.first = first;
        com.bumptech.glide.util.Preconditions.checkNotNull(list, "Argument must not be null");
        com.bumptech.glide.util.Preconditions.checkNotNull(second, "Argument must not be null");
        this.second = second;
    }
}
