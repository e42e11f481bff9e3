// Stand-in for the ads SDK's background executor (the ad service can't be had here): a plain scheduled executor.
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class AdExecutor implements Executor {
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public FutureResult submit(Callable task) {
        FutureTaskWrapper wrapper = new FutureTaskWrapper(task);
        scheduler.execute(wrapper);
        return wrapper;
    }

    @Override
    public void execute(Runnable command) {
        scheduler.execute(command);
    }
}
