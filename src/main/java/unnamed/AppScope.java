package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A named background lane: its tasks run one after another on one daemon thread. */
public final class AppScope {
    public final String name;
    public final ExecutorService executor;

    public AppScope(String name) {
        this.name = name;
        this.executor = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public final void launch(Runnable task) {
        executor.execute(task);
    }
}
