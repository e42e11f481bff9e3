/*
 * Ties a FutureTaskWrapper and its ScheduledFuture into one FutureResult. The task's outcome is
 * forwarded to this result, and cancel stops the schedule, then the task, then this result.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

/** The result of a scheduled FutureTaskWrapper; cancelling it also cancels the schedule. */
public final class ScheduledResult extends FutureResult {
    public final FutureTaskWrapper task;
    public final ScheduledFuture schedule;

    public ScheduledResult(FutureTaskWrapper task, ScheduledFuture schedule) {
        this.task = task;
        this.schedule = schedule;
        // A failure is passed on as is; otherwise the task's value, even null, completes this
        // result.
        task.whenComplete((value, failure) -> {
            if (failure != null) {
                completeExceptionally(failure);
            } else {
                complete(value);
            }
        });
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        schedule.cancel(mayInterrupt);
        task.cancel(mayInterrupt);
        return super.cancel(mayInterrupt);
    }
}
