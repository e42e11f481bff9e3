package unnamed;

/**
 * kind selects the behavior and the expected types of target and argument. A mismatch fails with
 * ClassCastException.
 */
public final class TaskContinuation implements AsyncTransform {
    public final byte kind;
    public final Object target;

    public TaskContinuation(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // unnamed.AsyncTransform
    public final FutureResult apply(Object obj) {
        switch (this.kind) {
            case 0:
                ConfigLoader configLoader = (ConfigLoader) this.target;
                int statusCode = ((ApiStatus) obj).code;
                // Only these status codes trigger a reload, and only when the loader is not
                // already running. Either way, the result is a completed void future.
                switch (statusCode) {
                    case 29501:
                    case 29537:
                    case 29538:
                    case 29539:
                    case 29540:
                    case 29541:
                    case 29542:
                    case 29543:
                    case 29544:
                        if (!configLoader.loader.isRunning()) {
                            configLoader.reload();
                            break;
                        }
                        break;
                }
                return CompletedFuture.VOID_RESULT;
            case 1:
                SaveCoordinator coordinator = (SaveCoordinator) this.target;
                SaveRequest request = (SaveRequest) obj;
                SaveTask saveTask = new SaveTask(coordinator, request, (byte) 21);
                TaskExecutor executor = ((ExecutorProvider) coordinator.executorSource).getExecutor();
                ExecutableFuture future = new ExecutableFuture(saveTask);
                // The returned future completes when the executor runs the save task.
                executor.execute(future);
                return future;
            default:
                FutureSource futureSource = (FutureSource) this.target;
                return PreferencesProvider.wrapFuture((FutureResult) futureSource.pendingFuture.get());
        }
    }
}
