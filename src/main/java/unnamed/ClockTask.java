package unnamed;

/**
 * Kind 29: a worker thread of the task runner. It counts itself as a worker, then runs the tasks
 * the runner hands out (each under its own name) until none is ready; a task that throws is
 * reported as not completed and the exception leaves the thread.
 */
public final class ClockTask implements Runnable {

    public final TaskQueue runner;
    public final byte kind;

    public ClockTask(TaskQueue runner, byte kind) {
        this.runner = runner;
        this.kind = kind;
    }

    @Override
    public void run() {
        QueuedTask task;
        synchronized (runner) {
            runner.maxThreads++;
            task = runner.awaitNextTask();
        }
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        try {
            while (task != null) {
                thread.setName(task.name);
                long delayNanos = -1L;
                boolean completed = false;
                try {
                    delayNanos = task.runOnce();
                    completed = true;
                } finally {
                    synchronized (runner) {
                        runner.finishTask(task, delayNanos, completed);
                        task = completed ? runner.awaitNextTask() : null;
                    }
                }
            }
        } finally {
            thread.setName(oldName);
        }
    }
}
