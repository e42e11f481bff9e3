package unnamed;

import java.util.concurrent.Executor;

/** An executor that task listeners run on. */
public interface TaskExecutor extends Executor {
}
