package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

/**
 * Runs submitted tasks one at a time, in order, on the given executor. state: 1 IDLE, 2 QUEUING,
 * 3 QUEUED, 4 RUNNING; the worker (TaskRunnable4 kind 14) drains the queue.
 */
public final class SerialExecutor implements Executor {
    public static final Logger LOG = Logger.getLogger(SerialExecutor.class.getName());
    public final Executor executor;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public final TaskRunnable4 worker = new TaskRunnable4(this);
    public int state = 1;
    public long runCount;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        long oldRunCount;
        synchronized (queue) {
            if (state == 4 || state == 3) {
                queue.add(task);
                return;
            }
            oldRunCount = runCount;
            queue.add(task);
            state = 2;
        }
        try {
            executor.execute(worker);
        } catch (RuntimeException | Error t) {
            synchronized (queue) {
                boolean removed = (state == 1 || state == 2) && queue.removeLastOccurrence(task);
                if (!(t instanceof RejectedExecutionException) || removed) {
                    throw t;
                }
            }
            return;
        }
        synchronized (queue) {
            if (runCount == oldRunCount && state == 2) {
                state = 3;
            }
        }
    }
}
