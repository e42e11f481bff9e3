// Stand-in for Crashlytics' background worker: runs the task on the calling thread.
package unnamed;

public final class TaskWorker {
    public void submit(Runnable task) {
        task.run();
    }
}
