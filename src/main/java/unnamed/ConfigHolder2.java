/*
 * Holds one shared default path descriptor with a single decode step over Object types. Each
 * instance also carries flags that start at zero and an atomic reference that starts empty.
 */
package unnamed;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ConfigHolder2 {

    // Shared descriptor with a single step over Object types.
    public static final PathDescriptor DEFAULT_DESCRIPTOR = new PathDescriptor(Object.class, Object.class, Object.class,
            Collections.singletonList(new DecodeStep(Object.class, Object.class, Object.class, Collections.EMPTY_LIST,
                    new ProtoSyntax((byte) 8), null)), null);

    public final ConfigFlags cache = new ConfigFlags(0);
    public final AtomicReference pendingRef = new AtomicReference<>();
}
