/*
 * Holds the ExecutorService and the three ExecutorProvider instances passed to its constructor,
 * plus a ResultHolder field.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ThreadPools {
    public final ExecutorService threadPool;
    public final ExecutorProvider mainExecutor;
    public final ExecutorProvider backgroundExecutor;
    public final ExecutorProvider callbackExecutor;

    /**
     * Starts null and, being public and mutable, can be replaced later.
     */
    public ResultHolder lastResult = null;
    public ThreadPools(ExecutorProvider mainExecutor, ExecutorProvider backgroundExecutor, ExecutorService threadPool, ExecutorProvider callbackExecutor) {
        this.mainExecutor = mainExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.threadPool = threadPool;
        this.callbackExecutor = callbackExecutor;
    }
}
