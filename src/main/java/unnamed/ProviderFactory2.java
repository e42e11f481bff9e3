/*
 * Provider whose get builds one of six objects, chosen by the kind byte, from the single value
 * held in the NullableWrapper. The stored value must have the type its kind casts to, otherwise
 * get throws ClassCastException. Kinds 0, 1 and 4 create a new wrapper on every call, kinds 2 and
 * 5 read from a Context, and any kind other than 0 to 4 falls to the display metrics branch.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class ProviderFactory2 implements Provider6 {
    public final byte kind;
    public final NullableWrapper args;

    public ProviderFactory2(NullableWrapper wrapper, byte b) {
        this.kind = b;
        this.args = wrapper;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                Executor2 executor2 = (Executor2) this.args.value;
                return new RetryExecutor(executor2, (byte) 4);
            }
            case 1: {
                Scheduler2 scheduler2 = (Scheduler2) this.args.value;
                return new Dispatcher(scheduler2, (byte) 10);
            }
            case 2: {
                // Context.getDir creates the directory if needed; mode 0 is MODE_PRIVATE.
                File dir = ((Context) this.args.value).getDir("yqzdkcache", 0);
                Checks.checkNotNull(dir);
                return dir;
            }
            case 3: {
                ExecutorService executorService = (ExecutorService) this.args.value;
                // An existing CoroutineScopeHolder is returned unchanged, a
                // ScheduledExecutorService gets a ScheduledExecutor wrapper, and any other service
                // is wrapped in a new CoroutineScopeHolder.
                return executorService instanceof CoroutineScopeHolder ? (CoroutineScopeHolder) executorService : executorService instanceof ScheduledExecutorService ? new ScheduledExecutor((ScheduledExecutorService) executorService) : new CoroutineScopeHolder(executorService);
            }
            case 4: {
                ExecutorService executorService2 = (ExecutorService) this.args.value;
                return new ThreadPool(executorService2);
            }
            default: {
                DisplayMetrics displayMetrics = ((Context) this.args.value).getResources().getDisplayMetrics();
                Checks.checkNotNull(displayMetrics);
                return displayMetrics;
            }
        }
    }
}
