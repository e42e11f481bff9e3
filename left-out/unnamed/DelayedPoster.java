/*
 * Runs a delayed task on the main thread, keeping at most one pending run per instance. schedule
 * first cancels, then records the current wall-clock time in scheduledAt and posts the task to one
 * handler shared by all instances.
 */
package unnamed;

import android.os.Handler;

/**
 * Runs a task on the main thread after a delay. Scheduling again cancels
 * the run that was scheduled before.
 */
public abstract class DelayedPoster {
    public static volatile MainHandler mainHandler;
    public volatile long scheduledAt;  // Timestamp for scheduling
    public final AppContext appContext;
    public final TaskRunner4 task;

    public DelayedPoster(AppContext context) {
        java.util.Objects.requireNonNull(context);
        appContext = context;
        task = new TaskRunner4((byte) 27, this, context, false);
    }

    public abstract void runTask();

    public final void schedule(long time) {
        cancel();
        // A negative delay only cancels, and nothing is posted.
        if (time >= 0) {
            appContext.getClock().getClass();
            scheduledAt = System.currentTimeMillis();
            // postDelayed returns false when the main looper is exiting; the failure is logged
            // with the delay and not retried.
            if (!(getHandler().postDelayed(task, time))) {
                appContext.getLogger().warnings.log(time, "Failed to schedule delayed post. time");
            }
        }
    }

    public final void cancel() {
        scheduledAt = 0L;
        getHandler().removeCallbacks(task);
    }

    public final Handler getHandler() {
        if (mainHandler != null) {
            return mainHandler;
        }
        // Double-checked locking on the volatile static field, so concurrent first calls create
        // only one handler on the main looper.
        synchronized (DelayedPoster.class) {
            if (mainHandler == null) {
                mainHandler = new MainHandler(appContext.getContext().getMainLooper(), (byte) 5);
            }
            return mainHandler;
        }
    }
}
