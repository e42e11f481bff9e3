package unnamed;

/** Runs a task handed to a worker thread; kind names the pool that wrapped it. */
public final class RunnableWrapper implements Runnable {
    public final Runnable task;
    public final byte kind;

    public RunnableWrapper(Runnable task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        task.run();
    }
}
