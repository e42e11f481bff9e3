// Stand-in for Crashlytics' "record non-fatal exception" task: records nothing.
package unnamed;

public final class RecordFailureTask implements Runnable {
    public final CrashCore core;
    public final Throwable failure;

    public RecordFailureTask(CrashCore core, Throwable failure) {
        this.core = core;
        this.failure = failure;
    }

    @Override
    public void run() {
    }
}
