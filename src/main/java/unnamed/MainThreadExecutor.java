/*
 * A singleton Executor that posts each task to the main looper's queue, so the task runs later
 * even when called from the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
   INSTANCE;

   public static final Handler mainHandler = new Handler(Looper.getMainLooper());

   @Override
   public final void execute(Runnable runnable) {
      mainHandler.post(runnable);
   }
}
