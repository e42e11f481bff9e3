/*
 * Supplies an executor that posts each command to a handler on the main looper, so listeners given
 * it run later on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Where task listeners run: DEFAULT is the main thread. */
public final class ListenerExecutors {
    public static final Executor DEFAULT = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private ListenerExecutors() {
    }
}
