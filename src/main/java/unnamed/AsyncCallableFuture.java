/*
 * Wraps either an AsyncCallable or a plain Callable as a task whose outcome goes into a shared
 * TaskResult2. The kind byte is fixed by which constructor is used, and it picks the branch in
 * every override. runTask calls the wrapped task. onSuccess then passes the returned value on as a
 * nested future for kind 0, or as a plain value otherwise. onFailure forwards the throwable to the
 * same result, and isDone reports that result's state rather than any state of this object.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class AsyncCallableFuture extends FutureBase {

    /**
     * 0 for an AsyncCallable and 1 for a Callable; every switch treats any value other than 0 as
     * the Callable case.
     */
    public final byte kind;

    public final TaskResult2 taskResult;

    public final Object task;

    public AsyncCallableFuture(TaskResult2 taskResult2, AsyncCallable asyncCallable) {
        super((byte) 1);
        this.kind = (byte) 0;
        this.taskResult = taskResult2;
        this.task = asyncCallable;
    }

    public AsyncCallableFuture(TaskResult2 taskResult2, Callable callable) {
        super((byte) 1);
        this.kind = (byte) 1;
        this.taskResult = taskResult2;
        // Only the Callable constructor checks its argument for null; the AsyncCallable
        // constructor stores its argument as given.
        Objects.requireNonNull(callable);
        this.task = callable;
    }

    @Override
    public final Object runTask() throws Exception {
        switch (this.kind) {
            case (byte) 0:
                AsyncCallable asyncCallable = (AsyncCallable) this.task;
                ApiResult future = asyncCallable.call();
                // A null from call() is passed to NullChecks.fail with a message naming the
                // callable; if fail returns instead of throwing, null is still what runTask
                // returns.
                if (future == null) {
                    NullChecks.fail(TextFormat.format("AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", asyncCallable));
                    future = null;
                }
                return future;
            default:
                return ((Callable) this.task).call();
        }
    }

    @Override
    public final String pendingToString() {
        switch (this.kind) {
            case (byte) 0:
                return ((AsyncCallable) this.task).toString();
            default:
                return ((Callable) this.task).toString();
        }
    }

    @Override
    public final boolean isDone() {
        switch (this.kind) {
            case (byte) 0:
                return this.taskResult.isDone();
            default:
                return this.taskResult.isDone();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case (byte) 0:
                // For kind 0, runTask produced an ApiResult, so the result is linked to that
                // future instead of being set to it as a value.
                this.taskResult.setFuture((ApiResult) obj);
                return;
            default:
                this.taskResult.set(obj);
                return;
        }
    }

    @Override
    public final void onFailure(Throwable th) {
        switch (this.kind) {
            case (byte) 0:
                this.taskResult.setException(th);
                return;
            default:
                this.taskResult.setException(th);
                return;
        }
    }
}
