package unnamed;

import java.util.concurrent.Executor;

/** Runs each task at once on the calling thread (kind names the caller). */
public final class SyncExecutor implements Executor {
    public final byte kind;

    public SyncExecutor(byte kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
