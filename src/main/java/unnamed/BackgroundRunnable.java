package unnamed;

/**
 * A match server call run on MatchApi's executor (kind 11): runs the task there and hands its
 * outcome (a KeyList) to the callback on the main thread, as BackgroundExecutors' runner
 * (DeferredActionRunner kind 22) does.
 */
public final class BackgroundRunnable implements Runnable {
    public final ApiTask2 task;
    public final SettingsChangeListener callback;
    public final byte kind;

    public BackgroundRunnable(ApiTask2 task, SettingsChangeListener callback, byte kind) {
        this.task = task;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        new DeferredActionRunner(task, callback, (byte) 22).run();
    }
}
