/*
 * Pairs an atomic reference that starts as null with a kotlinx coroutine Mutex created unlocked.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class JobRunner {
    public final AtomicReference pending = new AtomicReference(null);
    public final kotlinx.coroutines.sync.Mutex mutex = kotlinx.coroutines.sync.MutexKt.Mutex(false);

}
