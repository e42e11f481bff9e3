package unnamed;

import java.util.concurrent.Callable;

/** A task to run later whose result is this FutureResult. */
public final class FutureTaskWrapper extends FutureResult implements Runnable {
    public final Callable task;

    public FutureTaskWrapper(Callable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (isDone()) {
            return;
        }
        try {
            complete(task.call());
        } catch (Throwable e) {
            completeExceptionally(e);
        }
    }
}
