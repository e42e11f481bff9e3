/*
 * Builds a set, once when the class loads, from the names that Defaults8.INSTANCE.names() returns.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public abstract class KnownNames {
    public static final HashSet KNOWN_NAMES;

    static {
        HashSet hashSet = new HashSet<>(Arrays.asList(Defaults8.INSTANCE.names()));
        KNOWN_NAMES = hashSet;
    }
}
