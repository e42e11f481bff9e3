package unnamed;

import java.util.concurrent.Executor;

/**
 * Mode 0 hands tasks to androidx's shared disk-IO executor (ArchTaskExecutor). Any other mode runs them at once on the
 * calling thread.
 */
public final class DispatchExecutor implements Executor {
    public final byte mode;

    public DispatchExecutor(byte mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                androidx.arch.core.executor.ArchTaskExecutor.getInstance().executeOnDiskIO(runnable);
                return;
            default:
                runnable.run();
                return;
        }
    }
}
