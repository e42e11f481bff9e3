/*
 * A ThreadPoolExecutor that works as an AutoCloseable and can be set to a fixed size in one call.
 * submit wraps each task in a PriorityFutureTask, runs it through execute and returns that same
 * wrapper as the Future. close shuts the pool down and blocks until it has terminated.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ResizableThreadPool extends ThreadPoolExecutor implements AutoCloseable {

    public ResizableThreadPool(int poolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory) {
        super(poolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public final Future submit(Runnable runnable) {
        // Every Runnable passed here must be a PrioritizedTask, or the cast throws
        // ClassCastException. The returned Future is the wrapper that was executed.
        PriorityFutureTask priorityFutureTask = new PriorityFutureTask((PrioritizedTask) runnable);
        execute(priorityFutureTask);
        return priorityFutureTask;
    }

    @Override
    public final void close() {
        if ((ExecutorService) this != ForkJoinPool.commonPool()) {
            boolean terminated = isTerminated();
            if (!terminated) {
                shutdown();
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        // Waits in one-day slices and loops until the pool terminates, so close
                        // can block for as long as tasks keep running.
                        terminated = awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        // Only the first interrupt escalates to shutdownNow; later ones just
                        // resume waiting. The thread's interrupt flag is restored once the pool
                        // has ended.
                        if (!interrupted) {
                            shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Core and maximum are set to the same value, which gives a fixed number of threads.
     */
    public final void setPoolSize(int size) {
        setCorePoolSize(size);
        setMaximumPoolSize(size);
    }
}
