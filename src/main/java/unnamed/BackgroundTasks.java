package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/** Runs short jobs off the main thread. */
public final class BackgroundTasks {
    /** The app's shared background pool. */
    public static final Executor DEFAULT = EventBus.background;

    /** False when the executor refused the job (shut down or full). */
    public static boolean tryExecute(Executor executor, Runnable task) {
        try {
            executor.execute(task);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    /** Runs call on the background pool; its outcome reaches callback on the main thread. */
    public static void execute(ResponseCallback callback, RemoteCall call) {
        BackgroundExecutor.execute(new DispatchRunnable(call, callback, (byte) 9));
    }
}
