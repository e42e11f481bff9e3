/*
 * Keeps a request's tags as an insertion-ordered copy that cannot be changed, and compares, hashes
 * and prints by that map alone, so instances with equal tags are interchangeable.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The tags attached to a request, by type. */
public final class RequestTags {
    public static final RequestTags EMPTY = new RequestTags(Collections.emptyMap());
    public final Map tags;

    public RequestTags(Map tags) {
        // Copying first keeps later changes to the caller's map out of these tags.
        this.tags = Collections.unmodifiableMap(new LinkedHashMap(tags));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RequestTags && tags.equals(((RequestTags) other).tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
