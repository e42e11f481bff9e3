package unnamed;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * A queue of the task runner: its tasks run one at a time, in the order of their execute times
 * (tasks holds the scheduled ones, soonest first; activeTask the running one). All state is
 * guarded by the runner's lock.
 */
public final class TaskRunState {

    public final TaskQueue runner;
    public final String name;
    public boolean shutdown;
    public QueuedTask activeTask;
    public boolean cancelRequested;
    public final ArrayList tasks = new ArrayList();

    public TaskRunState(TaskQueue runner, String name) {
        this.runner = runner;
        this.name = name;
    }

    /** Runs task after delayNanos; a cancelable task given to a shut-down queue is dropped. */
    public void schedule(QueuedTask task, long delayNanos) {
        synchronized (runner) {
            if (shutdown) {
                if (task.cancelable) {
                    return;
                }
                throw new RejectedExecutionException();
            }
            if (schedule(task, delayNanos, false)) {
                runner.updateQueue(this);
            }
        }
    }

    /**
     * Puts task in its place by execute time; true when it became the first. A task already
     * scheduled earlier keeps its time.
     */
    public boolean schedule(QueuedTask task, long delayNanos, boolean recurrence) {
        task.initQueue(this);
        long now = System.nanoTime();
        long executeNanos = now + delayNanos;
        int existing = tasks.indexOf(task);
        if (existing != -1) {
            if (task.nextExecuteNanos <= executeNanos) {
                return false;
            }
            tasks.remove(existing);
        }
        task.nextExecuteNanos = executeNanos;
        int insertAt = tasks.size();
        for (int i = 0; i < tasks.size(); i++) {
            if (((QueuedTask) tasks.get(i)).nextExecuteNanos - now > delayNanos) {
                insertAt = i;
                break;
            }
        }
        tasks.add(insertAt, task);
        return insertAt == 0;
    }

    /** Drops the cancelable scheduled tasks and asks a running cancelable one to stop; true when any was dropped. */
    public boolean cancelAll() {
        if (activeTask != null && activeTask.cancelable) {
            cancelRequested = true;
        }
        boolean dropped = false;
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (((QueuedTask) tasks.get(i)).cancelable) {
                dropped = true;
                tasks.remove(i);
            }
        }
        return dropped;
    }

    public void shutdown() {
        synchronized (runner) {
            shutdown = true;
            if (cancelAll()) {
                runner.updateQueue(this);
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
