/*
 * Converts between HeaderListBuilder and HeaderList by copying the alternating name and value
 * strings into a new array or list.
 */
package unnamed;

import java.util.Arrays;

/** Turns header builders into header lists and back. */
public final class HeaderUtils {
    private HeaderUtils() {
    }

    public static HeaderList build(HeaderListBuilder builder) {
        return new HeaderList(builder.namesAndValues.toArray(new String[0]));
    }

    public static HeaderListBuilder toBuilder(HeaderList headers) {
        HeaderListBuilder builder = new HeaderListBuilder();
        // Values go in as stored, without the trim that add applies.
        builder.namesAndValues.addAll(Arrays.asList(headers.namesAndValues));
        return builder;
    }
}
