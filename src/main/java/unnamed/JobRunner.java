package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class JobRunner {
    public final AtomicReference pending = new AtomicReference(null);
    public final kotlinx.coroutines.sync.Mutex mutex = kotlinx.coroutines.sync.MutexKt.Mutex(false);

    /**
     * Wraps the block in a JobTask and returns whatever ScopeLauncher.launch returns for it.
     */
    public static Object runExclusive(JobRunner runner, JobBlock block, JobContinuation continuation) {
        return ScopeLauncher.launch(new JobTask(runner, block, null, (byte) 1), continuation);
    }
}
