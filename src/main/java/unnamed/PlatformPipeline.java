/*
 * Builds an asynchronous load from a store. A store read runs on the executor, then passes through
 * three more steps, the last of them back on the executor, and any SourceException in the chain is
 * replaced by an empty fallback. The combined task is given to the reporter before it is returned.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class PlatformPipeline implements Source {
  public final Context context;
  public final SourceStore sourceStore;
  public final KeyManager config;
  public final Executor3 reporter;
  public final ExecutorService executor;
  public final EventLogger logger;
  public final ClockSource clock;

  public PlatformPipeline(
      Context context,
      SourceStore sourceStore,
      KeyManager config,
      Executor3 reporter,
      ExecutorService executor,
      EventLogger logger,
      ClockSource clock) {
    this.context = context;
    this.sourceStore = sourceStore;
    this.config = config;
    this.reporter = reporter;
    this.executor = executor;
    this.logger = logger;
    this.clock = clock;
  }

  /**
   * Sets the step count through the builder, which must be mutable before its message is changed.
   */
  public static CountMessage create(int numSteps) {
    BaseAdapter2 packageBuilder = CountMessage.newBuilder();
    packageBuilder.ensureMutable();
    ((CountMessage) packageBuilder.message).setCount(numSteps);
    return (CountMessage) packageBuilder.build();
  }

  @Override
  public final Task load() {
    // The store is checked before any task is submitted, so a null store fails at once instead of
    // inside the executor.
    Objects.requireNonNull(sourceStore);
    Task stepOne =
        Task.from(
            TaskUtils.submit(
                new StoreCallable(sourceStore, (byte) 9),
                executor));

    Task stepTwo =
        TaskUtils.chainAsync(
            stepOne,
            new TaskFunction(this, (byte) 1),
            DirectExecutor.INSTANCE);

    Task stepThree =
        TaskUtils.chain(
            stepTwo,
            new DispatchFunction(this, (byte) 16),
            DirectExecutor.INSTANCE);

    Task stepFour =
        TaskUtils.chainAsync(
            stepThree,
            new TaskFunction(this, (byte) 0),
            executor);

    PendingTask finalTask =
        TaskUtils.catchError(
            stepFour,
            SourceException.class,
            Fallbacks.EMPTY,
            DirectExecutor.INSTANCE);

    reporter.report(15202, finalTask);

    return finalTask;
  }
}
