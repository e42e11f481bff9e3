package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The app's background and main-thread executors. */
public final class EventBus {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ThreadPoolExecutor background = createExecutor(4, null);

    private EventBus() {
    }

    /** A pool of up to threads workers whose idle threads end after 30 seconds; null uses the default factory. */
    public static ThreadPoolExecutor createExecutor(int threads, ThreadFactory factory) {
        ThreadPoolExecutor executor = factory == null
                ? new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>())
                : new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), factory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** Runs the task on the shared background pool. */
    public static void post(Runnable task) {
        background.execute(task);
    }

    /** Runs the task on the given executor, such as a service's own work lane. */
    public static void post(Executor executor, Runnable task) {
        executor.execute(task);
    }

    public static void execute(Executor executor, Runnable task) {
        executor.execute(task);
    }

    /** Runs the task on the executor unless it no longer accepts tasks (shut down): then nothing runs. */
    public static void executeSafely(java.util.concurrent.ExecutorService executor, Runnable task) {
        try {
            if (!executor.isShutdown()) {
                executor.execute(task);
            }
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // shut down meanwhile
        }
    }

    public static void postToMain(Runnable task) {
        mainHandler.post(task);
    }
}
