/*
 * Holds two shared executors. defaultExecutor keeps two core threads and hands each task straight
 * to a thread through a SynchronousQueue, so it starts a new thread, without limit, whenever none
 * is idle. Threads beyond the two core ones end after 10 idle seconds. singleExecutor runs tasks
 * one at a time, in order.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorHolder {
    public static final ThreadPoolExecutor defaultExecutor;
    public static final ExecutorService singleExecutor;

    static {
        SynchronousQueue synchronousQueue = new SynchronousQueue();
        NamedThreadFactory2 namedThreadFactory2 = new NamedThreadFactory2("ClientDefault", (byte) 0);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        defaultExecutor = new ThreadPoolExecutor(2, Integer.MAX_VALUE, 10L, timeUnit, synchronousQueue, namedThreadFactory2);
        singleExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory2("ClientSingle", (byte) 0));
    }
}
