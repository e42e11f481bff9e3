// Stand-in for Crashlytics' core (CrashlyticsCore) and its worker queue.
package unnamed;

public final class CrashCore {
    public final Workers workers = new Workers();

    public static final class Workers {
        public Object queue = new TaskWorker();
    }
}
