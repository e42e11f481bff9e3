/*
 * Loads config data from storage on an executor and caches the read task. getTask reuses the
 * cached task while it is running or has succeeded, so concurrent callers share one read. A task
 * that finished with failure is replaced, so the read is retried. getCachedConfig returns a
 * successful cached result at once. Otherwise it blocks on the task for up to five seconds and
 * returns null on any failure.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class RemoteConfigLoader {
    public static final DispatchExecutor continuationCallback = new DispatchExecutor((byte) 1);
    public static final HashMap instances = new HashMap();
    public TextBuffer cachedTask;
    public final Executor executor;
    public final ConfigStorage storage;

    public RemoteConfigLoader(Executor executor, ConfigStorage storage) {
        this.executor = executor;
        this.storage = storage;
        this.cachedTask = null;
    }

    /**
     * Registers one listener for success, failure and cancellation, then waits up to five seconds
     * on its latch. A non-successful completion, cancellation included, is wrapped in
     * ExecutionException. An unfinished wait throws TimeoutException.
     */
    public static Object awaitTask(TextBuffer task) throws InterruptedException, ExecutionException, TimeoutException {
        AwaitListener listener = new AwaitListener((byte) 0);
        DispatchExecutor dispatchExecutor = continuationCallback;
        task.addSuccessListener(dispatchExecutor, listener);
        task.addFailureListener(dispatchExecutor, listener);
        task.addCancelListener(dispatchExecutor, listener);
        if (listener.latch.await(5, TimeUnit.SECONDS)) {
            if (task.isSuccessful()) {
                return task.getResult();
            }
            throw new ExecutionException(task.getException());
        }
        throw new TimeoutException("Task await timed out.");
    }

    public final synchronized TextBuffer getTask() {
        TextBuffer task = this.cachedTask;
        // A new read starts only when no task exists or the last one completed unsuccessfully.
        if (task == null || (task.isComplete() && !this.cachedTask.isSuccessful())) {
            Executor executor = this.executor;
            ConfigStorage storage = this.storage;
            this.cachedTask = TaskHelper.call(new StorageReadCallable(storage, (byte) 0), executor);
        }
        return this.cachedTask;
    }

    public final ConfigData getCachedConfig() {
        // Fast path under the lock. The blocking wait below runs outside it, so other callers are
        // not held up for up to five seconds.
        synchronized (this) {
            TextBuffer task = this.cachedTask;
            if (task != null && task.isSuccessful()) {
                return (ConfigData) this.cachedTask.getResult();
            }
        }
        try {
            return (ConfigData) awaitTask(getTask());
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Every failure path returns null, so callers must handle a missing config.
            Log.d("FirebaseRemoteConfig", "Reading from storage file failed.", e);
            return null;
        }
    }
}
