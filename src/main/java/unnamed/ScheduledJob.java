package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A job handle (the kotlinx.coroutines Job contract, on its real types): start, cancel with a cause, await a result, register completion handlers and
 * attach children.
 */
public interface ScheduledJob extends kotlin.coroutines.CoroutineContext.Element {
    kotlinx.coroutines.DisposableHandle addCompletionHandler(kotlin.jvm.functions.Function1 completionHandler);

    void cancelWith(CancellationException cause);

    Object awaitResult(kotlin.coroutines.Continuation continuationBase);

    CancellationException getCancellationCause();

    kotlinx.coroutines.DisposableHandle invokeHandler(boolean onCancelling, boolean invokeImmediately, kotlin.jvm.functions.Function1 handler);

    kotlinx.coroutines.ChildHandle attachChild(kotlinx.coroutines.ChildJob child);

    boolean isCancelled();

    boolean isActive();

    boolean start();
}
