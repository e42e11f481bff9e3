package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Executors for task listeners. */
public final class TaskExecutors {

    /** Runs listeners on the main thread. */
    public static final TaskExecutor MAIN = new TaskExecutor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private TaskExecutors() {
    }
}
