package unnamed;

/** Runs a task with the current thread renamed to name for its duration (for logs and traces). */
public final class NamedRunnable implements Runnable {
    public final Runnable task;
    public final String name;

    public NamedRunnable(Runnable task, String name) {
        this.task = task;
        this.name = name;
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String old = thread.getName();
        thread.setName(name);
        try {
            task.run();
        } finally {
            thread.setName(old);
        }
    }
}
