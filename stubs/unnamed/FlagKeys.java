// Stand-in for Play services measurement's flag list (Play services can't be had here): no flags are registered.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class FlagKeys {
    public static final List ALL = Collections.emptyList();

    private FlagKeys() {
    }
}
