package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the worker threads of an image-loading executor. Each runs its task through TaskRunnable4
 * action 8, which logs an uncaught failure instead of ending the process and, with preventNetwork,
 * forbids network access on the thread.
 */
public final class WorkerThreadFactory implements ThreadFactory {

    public final boolean preventNetwork;
    public final AtomicInteger threadCount = new AtomicInteger();

    public WorkerThreadFactory(boolean preventNetwork) {
        this.preventNetwork = preventNetwork;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(new TaskRunnable4(runnable, this, (byte) 8), "worker-thread-" + threadCount.getAndIncrement());
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}
