package unnamed;

/**
 * A task run by the task runner (TaskQueue) in its queue (TaskRunState). runOnce returns the
 * delay in nanoseconds until it wants to run again, or -1 for no more runs. nextExecuteNanos is
 * -1 while the task is not scheduled.
 */
public abstract class QueuedTask {

    public final String name;
    public final boolean cancelable;
    public TaskRunState queue;
    public long nextExecuteNanos = -1L;

    public QueuedTask(String name, boolean cancelable) {
        this.name = name;
        this.cancelable = cancelable;
    }

    public abstract long runOnce();

    /** A task belongs to one queue for its whole life. */
    public final void initQueue(TaskRunState queue) {
        if (this.queue == queue) {
            return;
        }
        if (this.queue != null) {
            throw new IllegalStateException("task is in multiple queues");
        }
        this.queue = queue;
    }

    @Override
    public String toString() {
        return name;
    }
}
